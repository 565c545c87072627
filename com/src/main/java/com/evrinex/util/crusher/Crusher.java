package com.evrinex.util.crusher;

import com.evrinex.util.dev.NotImplementedException;

// Compresses and expands archives, reporting progress to listeners.
// None of its methods are implemented yet.

class Crusher {

    /**
     * The class is package-private, so these public methods are reachable only within
     * com.evrinex.util.crusher. Progress goes to ProgressListener.update as a percentage.
     */
    public Crusher() {
        NotImplementedException.raise();
    }

    public void addListener(ProgressListener listener) {
        NotImplementedException.raise();
    }

    public void removeListener(ProgressListener listener) {
        NotImplementedException.raise();
    }

    // Compress the given archive.
    public void compressFile( Archive archive ) throws CrusherException {
        NotImplementedException.raise();
    }

    // Expand the given archive.
    public void expandFile( Archive archive ) throws CrusherException {
        NotImplementedException.raise();
    }
}
