package unnamed;

/**
 * a basic class holding the full-circle angle
 */
public class Angles {

    /**
     * Math.acos(-1.0) is pi, so this is 2 * pi, a full circle in radians.
     */
    public static final double TWO_PI = 2 * Math.acos(-1.0);

}
