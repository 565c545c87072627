/*
 * Fixed set of six distance units, each built with an int code from 0 to 5 and a text label from
 * Messages.identity.
 */
package unnamed;

/**
 * a class to control units
 */
public class DistanceUnit2 extends com.evrinex.util.Enum {

    /**
     * Private, so these six are the only instances; the units array lists them in code order, so
     * units[n] has code n.
     */
    private DistanceUnit2(int n, String s) {
        super(n, s);
    }
    public static final DistanceUnit2 miles = new DistanceUnit2(0, Messages.identity("MI"));
    public static final DistanceUnit2 kilometers = new DistanceUnit2(1, Messages.identity("KM"));
    public static final DistanceUnit2 feet = new DistanceUnit2(2, Messages.identity("FT"));
    public static final DistanceUnit2 meters = new DistanceUnit2(3, Messages.identity("M"));
    public static final DistanceUnit2 inches = new DistanceUnit2(4, Messages.identity("IN"));
    public static final DistanceUnit2 centimeters = new DistanceUnit2(5, Messages.identity("CM"));
    // this list must be in the same order as above
    public static DistanceUnit2[] units = {
        miles, kilometers, feet, meters, inches, centimeters};
}
