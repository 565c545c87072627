/*
 * Subclass of IOException, so any handler catching IOException also catches it.
 */
package unnamed;

import java.io.IOException;

public class DataException extends IOException {

    public DataException() {
    }

    public DataException(String msg) {
        super(msg);
    }
}
