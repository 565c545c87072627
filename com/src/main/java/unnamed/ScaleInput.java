/*
 * Carries a scale value and an optional message out of a computation; the page setup dialog reads
 * the value on success and shows the message when computing fails and hasText is true.
 */
package unnamed;

public class ScaleInput
    {
    //	*************************** DATA ***************************************

    public double             value;
    public String             text;

    //	*************************** CONSTRUCTORS *******************************

    public ScaleInput()
        {
        // Starts with text as an empty string rather than null, which hasText depends on.
        reset();
        }

    //	*************************** METHODS ************************************

public void reset()
    {
    value = 0;
    text = "";
    }

    public boolean hasText()
        {
        // A null text from setText makes this throw NullPointerException.
        return (text.length() != 0);
        }

    //	************************** ACCESS METHODS *******************************

public double getValue()
    {
    return value;
    }

public String getText()
    {
    return text;
    }

public void setValue(double value)
    {
    this.value = value;
    }

public void setText(String text)
    {
    this.text = text;
    }

} // End ScaleInput
