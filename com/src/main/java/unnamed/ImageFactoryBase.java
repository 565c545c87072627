package unnamed;

import java.awt.Component;
import java.awt.Image;

/**
 * Class for creating images in different formats.
 *
 */
public class ImageFactoryBase
{
	/**
	 * Creates an image through the given component.
	 * 
	 * @param component the component that creates the image
	 * @param width the width of the image
	 * @param height the height of the image
	 * 
	 * @return a reference to the image
	 */
	static public Image createComponentImage(Component component,  int width, int height)
	{
		// Relies on the component being displayable; AWT gives null otherwise.
		return component.createImage(width, height);
	}
}
