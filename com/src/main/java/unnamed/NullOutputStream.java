package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * an output stream that discards everything written to it
 */
public class NullOutputStream extends OutputStream {

    public void write(int n) throws IOException {
    }

    public void write(byte[] b) {
    }

    public void write(byte[] b, int off, int len) {
    }
}
