/*
 * Text range whose toString may report failure with an ErrorCodeException.
 */
package unnamed;

public interface TextRange {
    public String toString() throws ErrorCodeException;
}
