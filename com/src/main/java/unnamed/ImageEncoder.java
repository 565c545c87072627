/*
 * Contract for writing an image out, with any failure reported afterwards.
 */
package unnamed;

import java.awt.Image;

public interface ImageEncoder
{
    public boolean encode(Image im, boolean transparency);
    public ServiceException getError();
}
