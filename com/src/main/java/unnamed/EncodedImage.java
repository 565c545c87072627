/*
 * Decodes an image from the inherited DataInputStream: createImage2 wraps the stream in an
 * EncodedImageSource, hands an IOException from that constructor to WrappedException.rethrow, and
 * has the default Toolkit create an Image from the source.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * An image whose data is obtained from a DataInputStream.
 */
public class EncodedImage extends ImageSource {
    
    public EncodedImage(DataInputStream stream) {
        super(stream);
    }
    
    public Image createImage2() {
        EncodedImageSource decodedImageSource = null;
        //
        //  create the decoder
        //
        try {
            decodedImageSource = new EncodedImageSource(stream);
        } catch (IOException e) {
            WrappedException.rethrow(e);
        }
        return Toolkit.getDefaultToolkit().createImage(decodedImageSource);
    }    
}
