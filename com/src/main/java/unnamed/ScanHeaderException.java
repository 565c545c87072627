package unnamed;

import java.io.IOException;

/**
 * Thrown when the header of a scan is malformed or does not adhere to the
 * expected format.
 */
public class ScanHeaderException extends IOException {

    /*
     * public SixChoice errorCode
     *      Cause of the failure
     */

    public SixChoice errorCode;

    /**
     * Default constructor
     */
    public ScanHeaderException() {

    }

    /**
     * Constructor with an error code; prints the stack trace
     *
     * @param newErrorCode value of errorCode
     */
    public ScanHeaderException(SixChoice newErrorCode) {
        errorCode = newErrorCode;
        printStackTrace();
    }
}
