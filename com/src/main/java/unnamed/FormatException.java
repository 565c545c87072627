package unnamed;

/* Exception for format specific errors, with an error code.
 */
public class FormatException extends Exception {
    /**
     * Leaves code null, so getCode can return null.
     */
    public FormatException() {}

    public FormatException(ErrorCode code){
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }

    public ErrorCode code;
}
