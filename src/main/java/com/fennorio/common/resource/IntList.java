package com.fennorio.common.resource;

import java.io.Serializable;
import java.util.Arrays;

/**
 * IntList: list for int data types. Note: Class does not implement thread synchronization. It is the responsibility of the client
 * code to do so.
 */
public class IntList implements Serializable {
  /** elements */
  private int[] values;
  /** size */
  private int size;

  /**
   * Checks whether list contains an item
   */
  public boolean contains(int pItem) {
    for (int i = 0; i < size; i++) {
      if (pItem == values[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return the items separated by commas, with a leading comma when the list is not empty
   */
  public String toCsv() {
    StringBuffer csv = new StringBuffer();
    if (size > 0) {
      csv.append(',');
    }
    for (int i = 0; i < size; i++) {
      csv.append(values[i]);
      csv.append(',');
    }
    return csv.toString();
  }

  /**
   * Instantiate the IntList.
   */
  public IntList() {
    values = new int[50];
    size = 0;
  }

  /**
   * Instantiate the IntList.
   */
  public IntList(int initialSize) {
    values = new int[initialSize];
    size = 0;
  }

  /**
   * Check if the list is empty.
   */
  public boolean isEmpty() {
    if (size == 0)
      return true;
    else
      return false;
  }

  /**
   * Add an integer to the intlist.
   */
  public void add(int pItem) {
    if (size == values.length) {
      values = Arrays.copyOf(values, values.length * 2 + 1);
    }
    values[size] = pItem;
    size += 1;
  }
}
