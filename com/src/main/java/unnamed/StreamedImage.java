/*
 * Produces an AWT Image from the inherited DataInputStream by building a StreamedImageSource over
 * it, handing a constructor IOException to WrappedException.rethrow, and having the default
 * Toolkit create the image from that producer.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.IOException;

public class StreamedImage extends ImageSource {
    public StreamedImage(DataInputStream stream) {
        super(stream);
    }

    public Image createImage2() {
        StreamedImageSource decodedImageSource = null;
        //
        //  create the decoder
        //
        try {
            decodedImageSource = new StreamedImageSource(stream);
        } catch (IOException e) {
            WrappedException.rethrow(e);
        }
        return Toolkit.getDefaultToolkit().createImage(decodedImageSource);
    }
}
