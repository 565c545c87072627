package unnamed;

/**
 * Checks numeric and text input; the message arguments carry the text to report on failure.
 */
public interface Validator {
    public boolean validateNumber(double number, String errorMessage);
    public boolean isValidNumber(double number, String errorMessage);
    public boolean checkNumber(double number);
    public boolean checkText(String fieldValue);
}
