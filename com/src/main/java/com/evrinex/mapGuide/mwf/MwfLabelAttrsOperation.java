package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

/**
  Declares <code>MwfLabelAttrs</code> callback methods to support the visitor
  pattern.

  @see MwfLabelAttrs#doOperation
**/
public class MwfLabelAttrsOperation {/**
  Invoked by {@link com.evrinex.mapGuide.mwf.MwfLabelAttrs#doOperation}.
  @param attrs The <code>MwfLabelAttrs</code> that will be passed as a
    callback argument.
**/
public void
DoMwfLabelAttrsOp(MwfLabelAttrs attrs) {
    // Each callback raises unless a subclass overrides it. An operation must override the callback
    // for every label type it may visit.
    NotImplementedException.raise();
}
/**
  Invoked by {@link com.evrinex.mapGuide.mwf.MwfPolygonLabelAttrs#doOperation}.
  @param attrs The <code>MwfPolygonLabelAttrs</code> that will be passed as a
    callback argument.
**/
public void
DoMwfPolygonLabelAttrsOp(MwfPolygonLabelAttrs attrs) {
    // Reached from polygon label attributes.
    NotImplementedException.raise();
}
/**
  Invoked by {@link com.evrinex.mapGuide.mwf.MwfPolylineLabelAttrs#doOperation}.
  @param attrs The <code>MwfPolylineLabelAttrs</code> that will be passed as a
    callback argument.
**/
public void
DoMwfPolylineLabelAttrsOp(MwfPolylineLabelAttrs attrs) {
    // Reached from polyline label attributes.
    NotImplementedException.raise();
}
/**
  Invoked by {@link com.evrinex.mapGuide.mwf.MwfSymbolLabelAttrs#doOperation}.
  @param attrs The <code>MwfSymbolLabelAttrs</code> that will be passed as a
    callback argument.
**/
public void
DoMwfSymbolLabelAttrsOp(MwfSymbolLabelAttrs attrs) {
    // Reached from symbol label attributes.
    NotImplementedException.raise();
}
}
