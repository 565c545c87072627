/*
 * Reads menu messages from the PopupMenu block of a data source. readMenu checks the stream
 * version against VERSION, reads an unsigned 16-bit count and then that many Message records.
 * Stream and IO failures become READ_ERROR.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class MenuList {
    public Vector items = new Vector(100);

    public int getCount() {
        return items.size();
    }
    public Message getItem(int index) {
        return (Message)items.elementAt(index);
    }

    /**
     * items is not cleared first, so a second load appends after the earlier items.
     */
    public void loadMenu(DataSource root) throws FormatException {
        try {
            readMenu(root.getBlock(Messages.identity("PopupMenu"), 2));
        }
        catch (StreamException e) {
            throw new FormatException(ErrorCode.READ_ERROR);
        }
        // Shrinks the initial capacity of 100 down to the number of items read.
        items.trimToSize();
    }

    public void readMenu(DataBlock block) throws FormatException{
        try {
            DataReader f = new DataReader(block);
                new Version(f.getStream()).check(VERSION);
            int count = f.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                Message item = new Message();
                item.read(f);
                items.addElement(item);
            }
        } catch (StreamException e) {
            throw new FormatException(ErrorCode.READ_ERROR);
        } catch (IOException e){
            throw new FormatException(ErrorCode.READ_ERROR);
        }
    }

    public static final String VERSION = Messages.identity("2.0.0");

}
