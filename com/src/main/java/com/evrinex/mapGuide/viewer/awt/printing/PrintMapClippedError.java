package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.locale.Res;

/**
 * This class handles print errors
 */
class PrintMapClippedError extends PrintError
{
    public PrintMapClippedError(double dPrintScale,double dBestPrintScale)
    {
        // Both scales are ignored; the message is the same whatever their values.
        setErrorMessage(Res.IDS_ERROR_MAPCROPPED);
    }

    /**
     * Returns true if this error is critical, such that we cannot print anything at all
     */
    public boolean isCritical()
    {
        // Not critical, so PrintManager may ask the user whether to go on or skip the question
        // when suppressed.
        return false;
    }
}
