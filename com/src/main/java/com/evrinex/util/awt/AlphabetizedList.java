/*
 * List box that keeps its items sorted: each addItem finds the insertion index by binary search
 * over the current items and inserts the item there. Items are compared with String.compareTo,
 * which is case-sensitive and puts uppercase before lowercase.
 */
package com.evrinex.util.awt;

/**
 * This class is used to display alphabetical elements in a ListBox.
 * @see MJListBox
 */
public class AlphabetizedList extends MJListBox
{
  public AlphabetizedList()
  {
    super();
  }

  public AlphabetizedList(int columns)
  {
    super(columns);
  }

  public AlphabetizedList(int columns, boolean multipleMode)
  {
    super(columns, multipleMode);
  }

  public void addItem(String item)
  {
    int index = findInsertIndex(item);
    if (index >= 0)
    {
      super.addItem(item, index);
    }
  }

	/**
	 * This method is used to add an item with associated data at its sorted position.
	 */
  public void addItem(String item, Object param)
  {
    int index = findInsertIndex(item);
    if (index >= 0)
    {
      super.addItem(item, param, index);
    }
  }

  //+--------------------------------------------------------------------------
  //+ Private methods
  //+--------------------------------------------------------------------------
  private int findInsertIndex(String item)
  {
    int count = getItemCount();
    if (count == 0)
    {
      return 0;
    }

    int start = 0;
    int stop = count - 1;

    // An item equal to an existing one returns that index and goes before it. Example: with items
    // b, d, f, inserting e gives i = 1, e > d, start = 2, the loop ends, and e < f gives index 2;
    // inserting a gives stop = 0, a < b, index 0.
    while (start < stop)
    {
      int i = (start+stop)/2;
      int compareResult = compareItem(item, i);
      if (compareResult < 0)
      {
        stop = i - 1;
      }
      else if (compareResult > 0)
      {
        start = i + 1;
      }
      else
      {
        return i;
      }
    }

    if (compareItem(item, start) > 0)
    {
      return start + 1;
    }
    return start;
  }

  private int compareItem(String item, int index)
  {
    String compare = getItem(index);
    return item.compareTo(compare);
  }
}
