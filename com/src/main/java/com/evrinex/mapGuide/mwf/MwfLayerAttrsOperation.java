/*
 * Declares one public operation per layer display attribute kind: the base kind plus drawing,
 * polygon, polyline, raster, symbol and text. Each method takes an attribute object of its
 * matching type, so a caller picks the method that fits the attribute object it holds.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

public class MwfLayerAttrsOperation {

    public void doMwfLayerAttrsOp(MwfLayerAttrs mla) {
        NotImplementedException.raise();
    }

    public void doMwfDrawingLayerAttrsOp(MwfDrawingLayerAttrs mdla) {
        NotImplementedException.raise();
    }

    public void doMwfPolygonLayerAttrsOp(MwfPolygonLayerAttrs mpla) {
        NotImplementedException.raise();
    }

    public void doMwfPolylineLayerAttrsOp(MwfPolylineLayerAttrs mpla) {
        NotImplementedException.raise();
    }

    public void doMwfRasterLayerAttrsOp(MwfRasterLayerAttrs mrla) {
        NotImplementedException.raise();
    }

    public void doMwfSymbolLayerAttrsOp(MwfSymbolLayerAttrs msla) {
        NotImplementedException.raise();
    }

    public void doMwfTextLayerAttrsOp(MwfTextLayerAttrs mtla) {
        NotImplementedException.raise();
    }
}
