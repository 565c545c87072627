package unnamed;

/**
 * The base class for shapes. A shape is an element that includes information about its
 * stroke and fill attributes.
 */
public abstract class Shape2 extends Element2 {
    /**
     * Set the stroke (outline).
     */
    public void setStroke(Stroke2 stroke) {
        this.stroke = stroke;
    }

    /**
     * Get the stroke (outline).
     */
    public Stroke2 getStroke() {
        return stroke;
    }

    /**
     * Get the stroke for a given annotation.
     * @param annotation Annotation to apply to stroke, or null.
     * @return The stroke to use.
     */
    public Stroke2 getStrokeFor(Annotation annotation) {
        if ((null != annotation) &&
            !annotation.isEmpty()) {
            StrokeOverride override = annotation.getStrokeOverride();
            if (null != override) {
                override.setStroke(stroke);
                return override;
            }
        }

        return stroke;
    }

    /**
     * Set the fill (interior).
     */
    public void setFill(Fill fill) {
        this.fill = fill;
    }

    /**
     * Get the fill (interior).
     */
    public Fill getFill() {
        return fill;
    }

    /**
     * Get the fill for a given annotation.
     * @param annotation Annotation to apply to fill, or null.
     * @return The fill to use.
     */
    public Fill getFillFor(Annotation annotation) {
        if ((null != annotation) &&
            !annotation.isEmpty()) {
            FillOverride override = annotation.getFillOverride();
            if (null != override) {
                override.setFill(fill);
                return override;
            }
        }

        return fill;
    }

    /**
     * Apply the shape style to the shape.
     *
     * @param style Shape style to apply.
     * @param projection Projection to use.
     * @param stroke Current stroke.
     * @param fill Current fill.
     */
    public void applyStyle(ShapeStyle style, Projection2 projection, Stroke2 stroke, Fill fill) {
        FillType mode = style.getMode();
        if (mode == FillType.FILL_NONE) {
            fill.setFillType(FillType.FILL_NONE);
            stroke.setPattern(style.getCap());
            stroke.setColorIndex(style.getOpacity());

            // scale the assigned stroke width, or take the style's if none assigned
            float width = 1.0f;
            if (null != this.stroke) {
                width = style.scale(projection, this.stroke.getWidth(), this.stroke.getCap());
            } else {
                width = style.getOffset();
            }

            stroke.setCap(ThreeState.ITEM_0);
            stroke.setWidth(width);
            stroke.setVisible(true);
        } else {
            fill.setFillType(style.getMode());
            fill.setTransparency(style.getRank());
            fill.setColorIndex(style.getOpacity());
            fill.setBlendMode(BackgroundMode.OPAQUE);
            fill.setExtent(style.getLimit());

            // make up a default gradient if none assigned
            if (null != this.fill) {
                fill.setGradient(this.fill.getGradient());
            } else {
                fill.setGradient(GradientType.DEFAULT);
            }

            stroke.setVisible(false);
        }
    }

    public Stroke2 stroke;
    public Fill fill;
};
