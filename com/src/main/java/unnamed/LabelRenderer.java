/*
 * A map layer that draws text labels. Its LabelState serializer adds LabelItem entries to this
 * layer as data is read. onPrepare starts loading on first use; otherwise it lays out and draws
 * each stored item against the layer's TextMapLayer until the worker is cancelled. isSelectableAt
 * and getBounds draw and measure a legend entry with left alignment and tight spacing.
 */
package unnamed;

import java.util.Enumeration;

public class LabelRenderer extends MapLayer2 {

    public LabelState label;

    public LabelRenderer() {
        // createSerializer returns this one instance, so every serializer request shares the same
        // state.
        label = new LabelState (this);
    }

    // override
    public Tool createSerializer() {
        return label;
    }

    // override
    public void render(Renderer canvas, Callback source, final CallbackWorker worker, LayerGroup group, BoundingTree r) {
    }

    // override
    public boolean isSelectableAt(TextPainter watch, boolean u, boolean v, Callback source) {
        // Without layer data nothing is drawn and false is returned.
        TextMapLayer data = (TextMapLayer) getLayerData(source);
        if (data == null)
            return false;

        TextProperties props = (TextProperties) data.getRow(0);

        watch.drawRow(0);

        int size = watch.getGraphics2D();

        TextStyle style = new TextStyle();
        props.writeTo(style);
        // The offset and the text origin scale with size; for example, size 20 gives an x offset
        // of 16 and an origin of (3, 5).
        style.setOffsetX(0.8f * size);
        style.setAlignment(Justification2.LEFT);
        style.setPlacement(Spacing.TIGHT);

        FloatPoint2 offset = new FloatPoint2(3, size * 0.25f);
        TextBlock block = new TextBlock(Messages.legendText, offset);
        block.setTextStyle(style);
        block.setStyle(props.getBackgroundMode());
        block.render(watch, true);

        return true;
    }

    // override
    public float[] getBounds(TextPainter watch, boolean v, Callback source) {
        float s[] = new float[2];
        s[1] = 0f;
        s[0] = 0f;
        TextMapLayer data = (TextMapLayer) getLayerData(source);
        if (data == null)
            return s;

        TextProperties props = (TextProperties) data.getRow(0);

        int size = watch.getGraphics2D();

        // The painter's current style is copied, adjusted, and set back on the painter, so
        // measuring also changes the painter's style.
        TextStyle style = new TextStyle (watch.getTextStyle());
        style.setOffsetX(0.8f * size);
        style.setAlignment(Justification2.LEFT);
        style.setPlacement(Spacing.TIGHT);
        watch.setTextStyle(style);

        // The width is the measured legend text; the height stays 0.
        s[0] = style.measureWidth(Messages.legendText);
        s[1] = 0f;

        return s;
    }

    // override
    public void onPrepare(Renderer canvas, Callback source, final CallbackWorker worker, boolean v) {
        if (!isVisible(source))
            return;

        TextMapLayer data = (TextMapLayer) getLayerData(source);
        if (data == null)
            return;

        if (!isLoaded()) {
            loadData(canvas, source, worker);
            setBusy(true);
            // The call that starts loading draws nothing.
            return;
        }

        // walk through list and get next request
        for (Enumeration en = getItems(); !worker.isCancelled() && en.hasMoreElements();) {
            LabelItem request = (LabelItem) en.nextElement();
            request.layout (data, source, canvas);
            request.draw(canvas, data, true);
        }
    }
}
