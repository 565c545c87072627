/*
 * Print component that draws one symbol definition, looked up by this component's ID, inside its
 * bound less the insets. It fills the background with the attribute fill colour. It maps a
 * unit-square window onto a viewport that is shrunk to keep the symbol's aspect ratio and centred.
 * It then draws the symbol at the window centre, and restores the device's clip, viewport and
 * window afterwards. The component owns one SymbolAttributes instance; setSymbolAttrs writes into
 * it and destroy releases it.
 */
package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.MapSymbol;
import com.evrinex.mapGuide.core.model.SymbolAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfSymbolAttrs;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;

/** @invisible
    A PrintComponent for placing MG SymbolDefs into the printable area of the page.
*/
public class PrintSymbol extends PrintComponent {
    private SymbolAttributes m_symbolAttributes = new SymbolAttributes();
   
    public PrintSymbol (String id) {
        super(id);
        // Defaults: rotation 0 and fill colour 48, until setSymbolAttrs overwrites them.
        m_symbolAttributes.setUsedInPrinting(true);
        m_symbolAttributes.setRotation(0);
        m_symbolAttributes.setFillColor(48);
    }

    public void destroy() {
        // Nulls the attributes, so destroy must be the last call; print, getSymbolAttrs and
        // setSymbolAttrs all use this field.
        m_symbolAttributes.destroy();
        m_symbolAttributes = null;
        super.destroy();
    }

    public SymbolAttributes getSymbolAttrs() {
        return m_symbolAttributes;
    }
    public void setSymbolAttrs(SymbolAttributes symbolAttrs) {
        // Keeps its own instance and calls copyFrom on it instead of storing the caller's
        // reference.
        m_symbolAttributes.copyFrom(symbolAttrs);
    }

    public CSize getPreferredSize() {
        return new CSize(-1,-1); // fill page
    }
    
    public void print() {
        PrintManager printMgr = getPrintManager();
        OpsPrinterDevice dev = printMgr.getPrintInfo().getPrinterDevice();
    
        CRect bc = getBound();
        CRect margin = getInsets();
        
        SymbolAttributes sAttributes = getSymbolAttrs();
        fillBackground(sAttributes.getFillColor());

        bc.deflatRect(margin);
        
        // viewport covering the bound minus the insets
        FloatRectangle oldViewport = dev.getViewport();
        FloatRectangle viewport =  new FloatRectangle();
        viewport.x = bc.left;
        viewport.y = bc.top;
        viewport.setXMax(bc.right);
        viewport.setYMax(bc.bottom);
    
        FloatRectangle oldClipRect = dev.getClipRectangle();
        FloatRectangle oldWindow = dev.getAppWindow();
        // A 0 to 1 window makes the anchor (0.5, 0.5) below fall at the centre of the viewport.
        FloatRectangle window = new FloatRectangle();
        window.x = 0;
        window.y = 0;
        window.setXMax(1);
        window.setYMax(1);
        
        OpsSymbolDef sym = printMgr.getPrintInfo().getMapView().getMapModel().getSymbolFile().getSymbolDef(getID());
        if (sym != null) {
            double hheight = viewport.height;
            double wwidth = viewport.width;
                    
            double ratio = wwidth / hheight;
            FloatRectangle ext = sym.getExtent();
            double ratio1 = ext.width / ext.height;
            
            // center the symbol while keeping its aspect ratio
            if (ratio<=ratio1) {
                viewport.y += (float)(int)((hheight - wwidth/ratio1)/2.0+0.5);
                viewport.height = (int)(wwidth/ratio1+0.5);
            } else {
                viewport.x += (float)(int)((wwidth - hheight*ratio1)/2.0+0.5);
                viewport.width = (int)(hheight*ratio1+0.5);
            }
            
            dev.setViewport(viewport);
            dev.setAppWindow(window, true);
            
            MwfSymbolAttrs mwfSymbolAttrs = sAttributes.getMwfSymbolAttrs();
            FloatPoint anchorPt = new FloatPoint(0.5f, 0.5f);
            
            SymbolDrawingTool symbolDrwTool = mwfSymbolAttrs.getSymbolDrawingTool();
            
            sym.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);

            MapSymbol mapSymbol = new MapSymbol (sym, anchorPt, 1.0f, Res.noXlt(""));
            mapSymbol.useSymbolDrawingTool (symbolDrwTool);
            mapSymbol.setScaleSymbolToFit(true);
            // Scales the symbol to fill the 1 by 1 window, which the viewport maps to the
            // aspect-corrected box.
            mapSymbol.fitToSize(mwfSymbolAttrs, 1, 1);
            mapSymbol.draw(dev);
        }

        dev.setClipRectangle(oldClipRect);
        dev.getNewOpsTransform().setViewport(oldViewport, true, false);
        dev.getNewOpsTransform().setWindow(oldWindow, true, false);
    }   
}
