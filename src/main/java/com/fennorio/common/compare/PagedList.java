package com.fennorio.common.compare;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.fennorio.common.exception.BusinessException;
import unnamed.StringDecoder;

public class PagedList implements Serializable {
	private ArrayList items = new ArrayList();
	private ArrayList sortedItems = new ArrayList();
	private ArrayList results = new ArrayList();

	private HashMap filters = new HashMap();

	private int pageSize = 10;

	
	private String label = StringDecoder.decode("");
	
	private int position = 0;

	public PagedList() {
	}

	public PagedList(ArrayList items) {
		this();
		this.items = items;
	}

	public HashMap getFilters() {
		return filters;
	}

	public int getPageCount() {
		return (int) Math.ceil((float) this.getSafePosition() / pageSize);
	}

	/*
	 * Returns all the elements in the list.
	 */
	public ArrayList getItems() {
		return items;
	}

	
	/*
	 * Changes the list of items
	 * 
	 * @param ArrayList
	 */
	public void setItems(ArrayList a) {
		items = a;
	}

	/*
	 * Gets a certain number of elements at a position. First element is 0.
	 * 
	 * @param startIndex 0 is the first element
	 * 
	 * @param amount Number of elements to return
	 * 
	 * @return ArrayList
	 */
	public ArrayList getPage(int startIndex, int amount)
			throws BusinessException {
		if (startIndex < 0)
			throw new BusinessException(StringDecoder.decode(""));

		if (startIndex > items.size())
			throw new BusinessException(StringDecoder.decode(""));

		if ((startIndex + amount) > items.size())
			throw new BusinessException(StringDecoder.decode(""));
		position = startIndex + amount;
		return new ArrayList(items.subList(startIndex, startIndex + amount));
	}

	/*
	 * Subset of the page at a given position. The first page is 1.
	 * 
	 * @param pageNo
	 * 
	 * @return ArrayList
	 */
	public ArrayList getPageItems(int pageNo) {
		int end = pageNo * this.pageSize;
		int start = end - this.pageSize;
		if (end > items.size())
			end = items.size();
		return new ArrayList(items.subList(start, end));
	}

	/*
	 * Get a new set of results from a search
	 */
	public ArrayList collectActiveByField(String field)
			throws BusinessException {
		results.clear();
		Iterator i = filters.keySet().iterator();
		while (i.hasNext()) {
			Object filter = i.next();
			if ((Boolean) filters.get(filter)) {
				Object a = findByFieldValue(field, filter);
				if (a != null)
					results.add(a);
			}
		}
		return results;
	}

	/*
	 * Get a new set of results from a search
	 */
	public ArrayList collectActiveByMethod(String method)
			throws BusinessException {
		results.clear();
		Iterator i = filters.keySet().iterator();
		while (i.hasNext()) {
			Object filter = i.next();
			if ((Boolean) filters.get(filter)) {
				Object a = findByMethodValue(method, filter);
				if (a != null)
					results.add(a);
			}
		}
		return results;
	}

	public ArrayList sortItems(String propertyName, int sortOrder, int accessType) {
		return sortItemsBy(propertyName, sortOrder, accessType, false);
	}

	public ArrayList sortItemsBy(String propertyName, int sortOrder, int accessType,
			boolean ignoreCase) {

		Object[] arr = items.toArray();

		Arrays.sort(arr, new BeanComparator(propertyName, sortOrder, accessType, ignoreCase));

		sortedItems.removeAll(sortedItems);
		for (int i = 0; i < arr.length; i++) {
			sortedItems.add(arr[i]);
		}

		return sortedItems;
	}

	public void reset() {

	}

	/*
	 * Returns the first item whose declared field matches the filter, or null
	 */
	public Object findByFieldValue(String field, Object filter)
			throws BusinessException {
		try {
			for (Object a : items) {
				if (a.getClass().getDeclaredField(field).get(a).toString()
						.equals(filter.toString()))
					return a;
			}
		} catch (NoSuchFieldException nsfe) {
			throw new BusinessException(StringDecoder.decode("") + nsfe);
		} catch (SecurityException se) {
			throw new BusinessException(StringDecoder.decode("") + se);
		} catch (IllegalAccessException iae) {
			throw new BusinessException(StringDecoder.decode("") + iae);
		}
		return null;
	}

	/*
	 * Returns the first item whose method return value matches the filter, or
	 * null
	 */
	public Object findByMethodValue(String method, Object filter)
			throws BusinessException {
		try {
			for (Object a : items) {
				Method m = a.getClass().getMethod(method, null);
				Object rtnVal = m.invoke(a, null);
				if (filter.toString().equals(rtnVal.toString()))
					return a;
			}
		} catch (NoSuchMethodException nsme) {
			throw new BusinessException(StringDecoder.decode("") + nsme);
		} catch (SecurityException se) {
			throw new BusinessException(StringDecoder.decode("") + se);
		} catch (IllegalAccessException iae) {
			throw new BusinessException(StringDecoder.decode("") + iae);
		} catch (InvocationTargetException ite) {
			throw new BusinessException(StringDecoder.decode("") + ite);
		}
		return null;
	}

	public ArrayList filterByFields(ArrayList items, HashMap filters)
			throws BusinessException {
		ArrayList filtered = new ArrayList();
		try {

			boolean matched = true;
			for (Object a : items) {
				for (Iterator i = filters.keySet().iterator(); i.hasNext();) {
					String key = (String) i.next();
					if (a.getClass().getDeclaredField(key).get(a)
							.equals(filters.get(key)))
						matched = true;
					else {
						matched = false;
						break;
					}
				}
				if (matched)
					filtered.add(a);
			}
		} catch (NoSuchFieldException nsfe) {
			throw new BusinessException(StringDecoder.decode("") + nsfe);
		} catch (SecurityException se) {
			throw new BusinessException(StringDecoder.decode("") + se);
		} catch (IllegalAccessException iae) {
			throw new BusinessException(StringDecoder.decode("") + iae);
		}
		return filtered;
	}

	public ArrayList filterByFieldValue(String keyName, Object value)
			throws BusinessException {
		ArrayList filtered = new ArrayList();
		try {
			for (Object a : items) {
				if (a.getClass().getDeclaredField(keyName).get(a).toString()
						.equals(value.toString()))
					filtered.add(a);
			}
		} catch (NoSuchFieldException nsfe) {
			throw new BusinessException(StringDecoder.decode("") + nsfe);
		} catch (SecurityException se) {
			throw new BusinessException(StringDecoder.decode("") + se);
		} catch (IllegalAccessException iae) {
			throw new BusinessException(StringDecoder.decode("") + iae);
		}
		return filtered;
	}

	public ArrayList filterByMethods(ArrayList items, HashMap filters)
			throws BusinessException {
		ArrayList filtered = new ArrayList();
		try {
			boolean matched = true;
			for (Object a : items) {
				for (Iterator i = filters.keySet().iterator(); i.hasNext();) {
					String key = (String) i.next();

					Method m = a.getClass().getMethod(key, null);
					Object value = m.invoke(a, null);
					if (filters.get(key).equals(value))
						matched = true;
					else {
						matched = false;
						break;
					}
				}
				if (matched)
					filtered.add(a);
			}
		} catch (NoSuchMethodException nsme) {
			throw new BusinessException(StringDecoder.decode("") + nsme);
		} catch (IllegalAccessException iae) {
			throw new BusinessException(StringDecoder.decode("") + iae);
		} catch (InvocationTargetException ite) {
			throw new BusinessException(StringDecoder.decode("") + ite);
		}
		return filtered;
	}

	/*
	 * Adds elements. This method will not add elements whose public field value
	 * is already present in the list.
	 * 
	 * @param ArrayList newItems items to be added
	 * 
	 * @param HashMap newFilters filters - if none apply then blank hashmap
	 */
	public void addUniqueByField(ArrayList newItems, HashMap newFilters,
			String field) throws BusinessException {
		try {
			if (newItems == null || newItems.isEmpty())
				return;

			Field pkey_mi = newItems.get(0).getClass().getField(field);
			Set keys = new HashSet();
			for (Object a : items) {
				Object o = pkey_mi.get(a);
				keys.add(o);
			}
			for (Object a : newItems) {
				Object o = pkey_mi.get(a);
				if (!keys.add(o))
					continue;
				items.add(a);
			}
			// tally newFilters to curFilters
			addFilters(newFilters);
		} catch (IllegalAccessException iae) {
			throw new BusinessException(StringDecoder.decode("") + iae.getMessage());
		} catch (NoSuchFieldException nsfe) {
			throw new BusinessException(StringDecoder.decode("") + nsfe.getMessage());
		}
	}

	/*
	 * Adds elements. This method will not add elements whose method return
	 * value is already present in the list.
	 * 
	 * @param ArrayList newItems items to be added
	 * 
	 * @param HashMap newFilters filters - if none apply then blank hashmap
	 */
	public void addUniqueByMethod(ArrayList newItems, HashMap newFilters,
			String method) throws BusinessException {
		try {
			if (newItems == null || newItems.isEmpty())
				return;

			Method pkey_mi = newItems.get(0).getClass().getMethod(method, null);
			Set keys = new HashSet();
			for (Object a : items) {
				Object o = pkey_mi.invoke(a, null);
				keys.add(o);
			}
			for (Object a : newItems) {
				Object o = pkey_mi.invoke(a, null);

				if (!keys.add(o))
					continue;
				items.add(a);
			}
			// tally newFilters to curFilters
			addFilters(newFilters);
		} catch (IllegalAccessException iae) {
			throw new BusinessException(StringDecoder.decode("") + iae.getMessage());
		} catch (NoSuchMethodException nsme) {
			throw new BusinessException(StringDecoder.decode("") + nsme.getMessage());
		} catch (InvocationTargetException ite) {
			throw new BusinessException(StringDecoder.decode("") + ite.getMessage());
		}
	}

	/*
	 * Returns the position that has been reached. Defaults the position to 1 if
	 * it hasn't started.
	 * 
	 * @return int
	 */
	public int getSafePosition() {
		return (position == 0) ? 1 : position;
	}

	/*
	 * Returns the position of the last element that has been displayed.
	 * 
	 * @return integer
	 */
	public int getPosition() {
		return position;
	}

	/*
	 * Gets the 'next' page continuing from the current position.
	 * 
	 * @return ArrayList
	 */
	public ArrayList nextPage() throws BusinessException {

		int startIndex = position;
		int endIndex = startIndex + pageSize;
		endIndex = (endIndex > items.size()) ? items.size() : endIndex;
		position = endIndex;
		return new ArrayList(items.subList(startIndex, endIndex));
	}

	/*
	 * Gets the previous number of elements (amount) as defined by page size
	 * from the current position.
	 * 
	 * @return ArrayList
	 */
	public ArrayList previousPage() throws BusinessException {

		int startIndex = (getPreviousPageNumber() - 1) * pageSize;
		startIndex = (startIndex < 0) ? 0 : startIndex;
		int endIndex = startIndex + pageSize;
		endIndex = (endIndex > items.size()) ? items.size() : endIndex;
		position = endIndex;
		return new ArrayList(items.subList(startIndex, endIndex));

	}

	/*
	 * The end index of the elements in the subject. If exceeds then system will
	 * return the last element.
	 * 
	 * @return integer
	 */
	public int getEndIndex() {
		int position = getSafePosition();
		position = position + pageSize - 1;
		position = (position > getItems().size()) ? getItems().size()
				: position;
		return position;
	}

	public void setPosition(int a) {
		position = a;
	}

	public void setPageSize(int a) {
		pageSize = a;
	}
	
	public HashMap addFilters(HashMap a) {
		filters.putAll(a);
		return filters;
	}

	/*
	 * Returns the pagesize
	 * 
	 * @return integer
	 */
	public int getPageSize() {
		return pageSize;
	}

	public ArrayList getCurrentPage() throws BusinessException {
		int newPos = (getPageCount() - 1) * pageSize;
		newPos = (newPos >= 0) ? newPos : 0;
		return getPage(newPos, Math.min(pageSize, items.size() - newPos));
	}

	public int getTotalPages() {
		return (int) Math.ceil((float) this.getItems().size() / pageSize);
	}

	public ArrayList getSortedItems() {
		return sortedItems;
	}

	
	
	public int getPreviousPageNumber() {
		return (this.getPageCount() == 1) ? getPageCount() : getPageCount() - 1;
	}

	public int getNextPageNumber() {
		return (this.getPageCount() == this.getTotalPages()) ? this
				.getPageCount() : this.getPageCount() + 1;
	}
}
