package symantec.itools.awt.image;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.RGBImageFilter;

import symantec.itools.util.GeneralUtils;

/**
 * This ImageFilter multiplies the constituent R, G and B components of every
 * pixel by the supplied percent reduction factor. In other words, for every
 * pixel in an image this filter sets red to
 * 
 * <pre>
 * red value = red value * (1 - percent); 
 * </pre>
 * 
 * And by substituting the various percentage values, the following combinations
 * produce these results
 * 
 * <pre>
 * 0% darkness == percent factor of 0.0 
 * 50% darkness == percent factor of .5
 * 100% darkness == percent factor of 1.0
 * </pre>
 * 
 */
public class DarkenFilter extends RGBImageFilter {
	/**
	 * percentage by which to darken the image
	 */
	protected double percent;

	/**
	 * Constructs a DarkenFilter that defaults to a percentage of 50
	 */
	public DarkenFilter() {
		this(.50);
	}

	/**
	 * Constructs a DarkenFilter with a given percentage value
	 * 
	 * @param percent
	 *            Multiplication factor by which to darken the image
	 */
	public DarkenFilter(double percent) {
		// Lets the filter change only the palette of an indexed image, because the result for each
		// colour depends on neither x nor y.
		canFilterIndexColorModel = true;
		try {
			setPercent(percent);
		} catch (IllegalArgumentException e) {
			System.err
					.println("DarkenFilter: Invalid parameter value passed to constructor:");
			System.err.println(new StringBuffer().append("     ").append(
					percent).append(
					" is not a valid percentage value. "
							+ "It should be <= 1 && >= 0").toString());
			System.err.println("     Defaulting to 0.50.");
			// Falls back to 0.5 so the filter still has a working value after a rejected argument.
			// The error is printed to the console, not thrown to the caller.
			try {
				setPercent(.50);
			} catch (IllegalArgumentException e2) {
			}
		}
	}

	/**
	 * Sets the percentage by which to darken an image
	 * 
	 * @param percent
	 *            Should be <= 1.0 && >= 0.0
	 */
	public void setPercent(double percent) throws IllegalArgumentException {
		GeneralUtils.checkValidPercent(percent);
		this.percent = percent;
	}

	/**
	 * Returns the percentage by which an image should be darkened
	 */
	public double getPercent() {
		return percent;
	}

	/**
	 * Implements the filter algorithm for this percentage filter. Sets each
	 * component R, G, and B to a percentage of their original value depending
	 * on the percent value specified by the user. The alpha component is kept.
	 */
	public int filterRGB(int x, int y, int rgb) {
		DirectColorModel rgbdefault = (DirectColorModel) ColorModel
				.getRGBdefault();
		int alpha = rgbdefault.getAlpha(rgb);
		int red = rgbdefault.getRed(rgb);
		int green = rgbdefault.getGreen(rgb);
		int blue = rgbdefault.getBlue(rgb);
		// Scales each channel toward zero, keeping the integer part: with percent 0.25, red 200
		// becomes 150 and red 3 becomes 2. Since percent is held in 0 to 1, the product is never
		// negative.
		red = Math.max((int) (red * (1 - percent)), 0);
		green = Math.max((int) (green * (1 - percent)), 0);
		blue = Math.max((int) (blue * (1 - percent)), 0);
		// Each channel stays within 0 to 255, so shifting it back into its byte leaves the other
		// channels untouched. Alpha is put back unchanged, so transparency is kept.
		rgb = (alpha << 24) | (red << 16) | (green << 8) | blue;
		return rgb;
	}
}
