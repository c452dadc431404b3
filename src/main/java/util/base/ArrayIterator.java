package util.base;

import java.util.Iterator;
import java.util.NoSuchElementException;

// A simple Iterator implementation to allow users to iterate over wrapped Java Arrays.
public final class ArrayIterator implements Iterator {
  /**
   * Holds the caller's array, not a copy, so later writes to it show through.
   */
  public final Object[] array;
  public int index = 0;
  
  // Construct an ArrayIterator from an Array.
  // @param elements A Java Array.
  public ArrayIterator(final Object[] elements) {
    array = elements;
  }
  
  public final boolean hasNext() {
    // An empty array gives false at once.
    return index < array.length;
  }
  
  public final Object next() {
    if (index == array.length) throw new NoSuchElementException("Out of elements: " + index);
    return array[index++];
  }
  
  public final void remove() {
    // Arrays have a fixed length, so removal is never supported.
    throw new UnsupportedOperationException("Cannot remove element from an Array.");
  }
}
