/*
 * A drawing device for printing. The caller supplies the Graphics and the page size through
 * setters before drawing. The device reports 72 pixels per inch, a device rectangle from the page
 * size, and no alpha support. It produces no image: getImage throws.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.PlatformInspector;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class OpsPrinterDevice extends OpsAwtDevice {

    public OpsPrinterDevice() {
        // Every branch, default included, sets the flag to false, so isAlphaHonored returns false
        // on all platforms.
        switch (PlatformInspector.m_os) {
            case 2:
                m_isAlphaHonoredWhenPrinting = false;
                break;

            case 3:
                m_isAlphaHonoredWhenPrinting = false;
                break;

            case 4:
                m_isAlphaHonoredWhenPrinting = false;
                break;

            default:
            m_isAlphaHonoredWhenPrinting = false;
        }
    }

    public boolean isPrinterDevice() {
        return true;
    }

    public void setGraphics(Graphics g) {
        m_graphics = g;
    }

    public void setPageDimension(Rectangle pageDimension) {
        this.pageDimension = pageDimension;
    }

    public Rectangle getDeviceRectangle() {
        // setPageDimension must have been called first. Only the page width and height are used,
        // and the origin is always (0,0).
        return new Rectangle(0, 0, pageDimension.width, pageDimension.height);
    }

    public Image getImage() {
        // should never be called for a printer device
        throw new RuntimeException(Res.noXlt("This code should not be reached"));
    }

    public boolean isAlphaHonored() {
        return m_isAlphaHonoredWhenPrinting;
    }

    public boolean isRasterDisplaySupported() {
        // raster display is not supported on Solaris with the Microsoft VM
        if (PlatformInspector.isSolaris() && PlatformInspector.isMicrosoftVM()) {
            return false;
        } else {
            return true;
        }
    }

    public int getPixelsPerInch() {
        // Fixed at 72, so one device pixel corresponds to one point.
        return 72;
    }

    private Rectangle pageDimension;
    private boolean m_isAlphaHonoredWhenPrinting;
}
