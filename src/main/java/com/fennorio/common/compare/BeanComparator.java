/*
 * Orders two beans by one property, read by reflection either from a public no-argument method
 * (accessType 1) or a public field (accessType 2). The two values are then normalised: nulls are
 * ordered first, booleans become 0 or 1, and strings are uppercased when ignoreCase is set. The
 * remaining values are compared through Comparable. Every result is multiplied by sortOrder, so -1
 * reverses the order.
 */
package com.fennorio.common.compare;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

import unnamed.StringDecoder;

/**
 * Sorts beans by a given property, read either through a
 * getter method or a public field.
 */
public class BeanComparator  implements Comparator {
    /**
     * With accessType 1 this is the exact name passed to getMethod, so it must be the full method
     * name, including any prefix.
     */
    private String propertyName = StringDecoder.decode("");
    private int sortOrder = 1;
    private boolean ignoreCase = true;
    /**
     * Any value other than 1 or 2 reads nothing, leaving both values null, so compare returns 0
     * for every pair.
     */
    private int accessType = 1;

    public BeanComparator(String propertyName, 
        int sortOrder, int accessType, boolean ignoreCase) {
        // Delegates first so that ignoreCase and any field not set below keep their defaults.
        this(sortOrder);
        this.propertyName=propertyName;
        this.accessType=accessType;
        this.ignoreCase=ignoreCase;
    }

    public BeanComparator(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** 
     * Creates a new bean comparator using the given property;
     * strings are compared case insensitively.
     */
    public BeanComparator(String propertyName, int sortOrder, int accessType) {
        // ignoreCase keeps its default of true.
        this(sortOrder);
        this.propertyName=propertyName;
        this.accessType=accessType;
    }

    public int compare(Object obj1, Object obj2) {
        Object value1 = null;
        Object value2 = null;

        try {
            if (accessType==1) {
                // The lookup uses each object's runtime class, so the two beans may be of
                // different classes as long as both expose the method.
                Method m1 = obj1.getClass().getMethod(propertyName, null);
                Method m2 = obj2.getClass().getMethod(propertyName, null);

                value1 = m1.invoke(obj1, (Object[])null);
                value2 = m2.invoke(obj2, (Object[])null);
            }else
            if (accessType==2) {
                Field f1 = obj1.getClass().getField(propertyName);
                Field f2 = obj2.getClass().getField(propertyName);

                value1 = f1.get(obj1);
                value2 = f2.get(obj2);
            }

            // Null values come before the others (after them in a descending sort)
            if (value1 == null || value2 == null) {
                // Example: value1 null and value2 set gives (0 - 1) * 1 = -1, so the null sorts
                // first; with sortOrder -1 the result is 1. Two nulls give 0.
                return ((value1 == null ? 0 : 1) - (value2 == null ? 0 : 1)) * sortOrder;
            }

            // Compare booleans as Integers
            if (value1 instanceof Boolean) {
                Boolean b1 = (Boolean)value1;
                Boolean b2 = (Boolean)value2;
                int i1 = 0;
                int i2 = 0;

                if (b1.booleanValue()) i1 = 1;
                if (b2.booleanValue()) i2 = 1;
                // Mapping false to 0 and true to 1 puts false before true in ascending order.
                value1 = new Integer(i1);
                value2 = new Integer(i2);
            }

            // Is this a String?  If so should we ignore case?
            if (value1 instanceof String) {
                if (this.ignoreCase) {
                    String x1 = (String)value1;
                    String x2 = (String)value2;

                    value1 = x1.toUpperCase();
                    value2 = x2.toUpperCase();
                }               
            }

        } catch(NoSuchFieldException fna) {
            throw new IllegalArgumentException(fna);
        } catch(NoSuchMethodException fnm){
            throw new IllegalArgumentException(fnm);
        } catch(IllegalAccessException iae){
            throw new IllegalArgumentException(iae);
        } catch(InvocationTargetException ite){
            throw new IllegalArgumentException(ite);
        }
        // value1 must implement Comparable here.
        return ((Comparable)value1).compareTo(value2) * sortOrder;
    }

    /**
     * Keeps Object identity equality.
     */
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
