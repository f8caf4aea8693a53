/*
 * Declares integer constants from 0 to 26, plus -1, each named after its own value and listed in
 * no numeric order. Because interface fields are implicitly public static final compile-time
 * constants, they are inlined into the classes that read them. A changed value therefore only
 * takes effect once those classes are recompiled.
 */
package com.fennorio.common.constants;

/**
 * Flag Constants
 */
public interface FlagConstants 
{
	public static final int value15	 = 15;
	public static final int value1	 =  1;
	public static final int value21	 = 21;
	public static final int value14	 = 14;
	public static final int value8	 =  8;
	public static final int value11	 = 11;
	public static final int value2	 =  2;
	public static final int value6	 =  6;
	public static final int value23	 = 23;
	public static final int value16	 = 16;
	public static final int value22	 = 22;
	public static final int value25	 = 25;
	public static final int value12	 = 12;
	public static final int value13	 = 13;
	public static final int value3	 =  3;
	public static final int value19	 = 19;
	public static final int value26	 = 26;
	public static final int value0	 =  0;
	public static final int value4	 =  4;
	public static final int value10	 = 10;
	public static final int value9	 =  9;
	public static final int value7	 =  7;
	public static final int value24	 = 24;
	public static final int value20	 = 20;
	public static final int value18	 = 18;
	public static final int value17	 = 17;
	/**
	 * The only negative constant in the set.
	 */
	public static final int valueMinus1 = -1;
	public static final int value5	 =  5;

}
