package unnamed;

import java.util.Vector;

/**
 * Loads and holds the headers read from a DataSource.
 */
public class ResultList
{
  public Vector items = new Vector();

  /**
   * Returns the header at the specified index.
   *
   * @param i zero based index
   * @return the header, or null if there is none at that index
   */
  public Header getItem(int i)
  {
    Header header = null;

    if (items != null)
    {
      // An index at or past the end yields null rather than an exception.
      if (items.size() > i)
      {
        header = (Header)items.elementAt(i);
      }
    }

    return header;

  }

  /**
   * Creates an indexed list of headers from the DataBlock
   * entries of the source. The name prefix of each block
   * selects the header mode.
   */
  public void loadItems(DataSource source)
    throws FormatException
  {

    // The list is cleared first. A failed load leaves only the headers read from this source
    // before the error.
    items.removeAllElements();

    try
    {
      ElementIterator e = source.elements();

      while (e.hasNext())
      {
        Object next = e.next();
        if (next instanceof DataBlock == false)
        {
          continue;
        }

        String name = ((DataBlock)next).getName();

        // Names that carry neither prefix default to ADDRESS.
        TwoChoice type = TwoChoice.ADDRESS;

        if (name.startsWith(Messages.identity("Address_")))
        {
          type = TwoChoice.ADDRESS;
        }
        else if (name.startsWith(Messages.identity("Location_")))
        {
          type = TwoChoice.LOCATION;
        }

        Header header = new Header();
        header.setMode(type);
        header.load(source, name);

        items.addElement(header);
      }
    }
    catch (StreamException sx)
    {
      // All stream failures are reported as FORMAT_ERROR. Headers added before the failure stay in
      // the list.
      throw new FormatException(ErrorCode.FORMAT_ERROR);
    }

    return;
  }

  public int getSize()
  {
    return items.size();
  }

} // End ResultList
