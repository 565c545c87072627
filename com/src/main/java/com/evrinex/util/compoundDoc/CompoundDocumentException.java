package com.evrinex.util.compoundDoc;

import java.io.IOException;

/**
 * Thrown when a compound document can't be read: a damaged header,
 * a broken sector chain, or a read past the end of a stream.
 */
public class CompoundDocumentException extends IOException {

    /**
     * As an IOException, it passes through methods declared to throw IOException.
     */
    public CompoundDocumentException( String message ) {
        super( message );
    }
}
