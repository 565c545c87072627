/*
 * Unchecked exception that carries a short numeric code with its message.
 */
package unnamed;

public class CodedException extends RuntimeException {
  public short code;

  public CodedException(short code, String errorText) {
    super(errorText);
    this.code = code;
  }
}
