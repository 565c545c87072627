/*
 * Collects label items for its owning LabelRenderer while feature data is read. reset must run
 * first: it fetches the layer's TextMapLayer and reads the definition to decide whether scale,
 * angle and offset values apply. startItem creates an item and adds it to the owner. applyParams
 * parses the per-item values, drawLabel adds text blocks and lays the item out, and finish passes
 * the item to processEvent and clears it. setTail, setHead and drawLabel do nothing unless an item
 * is pending.
 */
package unnamed;

public class LabelState extends Tool {

    public LabelRenderer owner;

    public LabelItem pendingRequest;

    public TextMapLayer feature;

    /**
     * Flags set by reset that tell applyParams and drawLabel which of the following values apply.
     */
    public boolean hasScale;
    public float scale;
    public boolean hasAngle;
    public float angle;
    public boolean hasOffset;
    public Justification2 offsetX;
    public Spacing offsetY;

    public LabelState(LabelRenderer owner) {
        this.owner = owner;
        this.pendingRequest = null;
        this.feature = null;
        this.hasScale = false;
        this.scale = 0;
        this.hasAngle = false;
        this.angle = 0;
        this.hasOffset = false;
        this.offsetX = Justification2.LEFT;
        this.offsetY = Spacing.TIGHT;
    }

    private Callback currentSource()
    {
        return owner.getMap().getCurrentCallback();
    }

    // override
    public void reset() {
        pendingRequest = null;

        feature = (TextMapLayer) owner.getLayerData(currentSource());

        MapObjectDef r = owner.getDefinition();
        // Only definitions of kind DAY_1 can enable per-item values. Scale and angle each need a
        // non-empty property name; offset needs both offset property names.
        if (r.getKind() == Weekday.DAY_1) {
            hasScale = r.getScaleProperty().length() > 0;
            hasAngle = r.getAngleProperty().length() > 0;

            hasOffset = true;
            if (r.getOffsetXProperty().length() == 0 || r.getOffsetYProperty().length() == 0)
                hasOffset = false;
        } else {
            hasScale = false;
            hasAngle = false;
            hasOffset = false;
        }
    }

    // override
    public void clear() {
        pendingRequest = null;
        feature = null;
    }

    public void startItem(String id, String cad) {
        pendingRequest = new LabelItem (id, cad, owner);
        owner.addItem(pendingRequest);
    }

    /**
     * Clearing after processEvent makes a second finish do nothing; if processEvent throws, the
     * item stays pending.
     */
    public void finish() throws RenderException {
        if (pendingRequest != null) {
            processEvent (pendingRequest, owner, feature);
            pendingRequest = null;
        }
    }

    public void setTail(String value) {
        if (pendingRequest != null)
            pendingRequest.setTail(value);
    }

    public void setHead(String value) {
        if (pendingRequest != null)
            pendingRequest.setHead(value);
    }

    public void applyParams(String scale, String angle, String offsetX, String offsetY) {
        // scale and angle must be non-null when their flags are set. Empty text keeps the previous
        // value, while unparsable text leaves scale at 1 and angle at 0; for example, "abc" gives
        // scale 1 and "2.5" gives 2.5.
        if (hasScale && scale.length() > 0) {
            this.scale = 1;
            try {
                this.scale = Float.valueOf(scale).floatValue();
            } catch (NumberFormatException e) {}
        }

        if (hasAngle && angle.length() > 0) {
            this.angle = 0;
            try {
                this.angle = Float.valueOf(angle).floatValue();
            } catch (NumberFormatException e) {}
        }

        if (hasOffset && offsetX != null && offsetY != null)
            if ( offsetX.length() > 0 && offsetY.length() > 0) {
                try {
                    // If the y lookup fails after x succeeded, the new x is kept alongside the old
                    // y.
                    this.offsetX = Justification2.fromValue(Integer.valueOf(offsetX));
                    this.offsetY = Spacing.fromValue(Integer.valueOf(offsetY));
                } catch (EnumLookupException e) {
                } catch (NumberFormatException e) {}
            }
    }

    public void drawLabel(String text, FloatPoint2 origin) {
        if (pendingRequest != null) {
            TextBlock block = new TextBlock(text, origin);
            FloatRectangle2 extent = new FloatRectangle2(origin.x, origin.y, origin.x, origin.y);
            pendingRequest.addBlock(block, extent);
            // The values are reapplied for every block, so the last applyParams call before
            // drawLabel is the one used.
            if (hasScale)
                pendingRequest.setFixedValue(scale);
            if (hasAngle)
                pendingRequest.setFixedWidth(angle);
            if (hasOffset)
                pendingRequest.setJustification(offsetX, offsetY);

            // The item is laid out again after each block, using the canvas inherited from Tool.
            pendingRequest.layout (feature, currentSource(), super.canvas);
        }
    }
}
