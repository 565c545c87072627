package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.locale.Res;

/**
 * This class handles print errors
 */
class PrintNotEnoughSpaceError extends PrintError
{
    public PrintNotEnoughSpaceError()
    {
        // Always critical: PrintManager records the message in the result and stops without asking
        // the user.
        setErrorMessage(Res.IDS_ERROR_LAYOUT);
    }

    /**
     * Returns true if this error is critical, such that we cannot print anything at all
     */
    public boolean isCritical()
    {
        return true;
    }
}
