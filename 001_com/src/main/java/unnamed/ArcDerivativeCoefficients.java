package unnamed;

/**
 * Filled by MeridianMath.computeDerivativeCoefficients and read by meridianArcDerivative.
 */
public class ArcDerivativeCoefficients {
	public double firstCoefficient;
	public double secondCoefficient;
	public double thirdCoefficient;
	public double fourthCoefficient;


	public ArcDerivativeCoefficients() {
		
	}
}
