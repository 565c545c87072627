/*
 * Builds point map objects for its RadialRenderer as a Tool, with the same pending-element cycle
 * as NodeEditor. It also carries a position and a size read from attribute text. reset decides
 * from the renderer's style whether the position and size are used. addAnnotation parses them into
 * fields that persist from element to element. drawTextOutline attaches a text label to the
 * pending element, applies the stored position and size, and lays the point out.
 */
package unnamed;

/**
 * <p>マップオブジェクトを編集するクラスです。</p>
 */
public class RadialEditor extends Tool {
    /** マップオブジェクトレイヤ */
    public RadialRenderer owner;

    /** 現在処理しているオブジェクト */
    public PointElement pending;

    /** 解析に使用するレイヤ */
    public MarkerMapLayer selection;

    /** 座標の値を使うかどうか */
    public boolean enabled;

    /** X座標 */
    public float valueX;

    /** Y座標 */
    public float valueY;

    /** サイズの値を使うかどうか */
    public boolean hasLabel;
    
    /** サイズの値 */
    public float labelValue;

    /**
     * <p>インスタンスを構築します。</p>
     */
    public RadialEditor(RadialRenderer layer) {
        owner = layer;
        pending = null;
        selection = null;
        enabled = false;
        valueX = 0.0f;
        valueY = 0.0f;
        hasLabel = false;
        labelValue = 0.0f;
    }

    private Callback currentKey() {
        return owner.getMap().getCallback();
    }

    public void reset() {
        pending = null;
        selection = (MarkerMapLayer) owner.getThemeFor(currentKey());
        MapObjectDef def = owner.getStyle();
        // Position fields are used only for the DAY_1 object type when both the primary and
        // secondary fields are named. The size is used only when the tertiary field is named. Any
        // other type turns both off.
        if (def.getObjectType() == Weekday.DAY_1) {
            enabled = (def.getPrimaryField().length() != 0 && def.getSecondaryField().length() != 0);
            hasLabel = (def.getTertiaryField().length() != 0 ? true : false);
        } else {
            enabled = false;
            hasLabel = false;
        }
    }

    public void clear() {
        pending = null;
        selection = null;
    }

    public void setProperty(String key, String value) {
        pending = new PointElement(key, value, owner);
        owner.addElement(pending);
    }

    public void finish() throws RenderException {
        if (pending != null) {
            processEvent(pending, owner, selection);
            pending = null;
        }
    }

    public void beginSection(String label) {
        if (pending != null) {
            pending.appendText(label);
        }
    }

    public void endSection(String label) {
        if (pending != null) {
            pending.setLabel(label);
        }
    }

    public void addAnnotation(String top, String bottom, String tail) {
        if (enabled) {
            // Empty strings leave the previous pair unchanged, as does text that Double.valueOf
            // rejects. The values persist, so a later element with blank fields reuses the earlier
            // position.
            if (bottom.length() > 0 && top.length() > 0) {
                try {
                    // valueX is stored only after valueY parses, so a failure keeps the old pair.
                    float x = Double.valueOf(top).floatValue();
                    valueY = Double.valueOf(bottom).floatValue();
                    valueX = x;
                    // When the selected layer's limit is 1, both values are passed through the map
                    // projection's converter. This depends on the selection set by reset.
                    if (selection.getInfo().getLimit() == 1) {
                        valueX = (float) owner.getMap().getProjection().getConverter().convert(valueX);
                        valueY = (float) owner.getMap().getProjection().getConverter().convert(valueY);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        if (hasLabel) {
            if (tail.length() > 0) {
                try {
                    // The size follows the same rule as the position: empty or unparsable text
                    // keeps the last value.
                    labelValue = Double.valueOf(tail).floatValue();
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    public void drawTextOutline(String text, FloatPoint2 location) {
        if (pending != null) {
            String labelField = pending.getLabelField();
            // The label has no page and size 0 at the given location, and uses the element's label
            // field as its text.
            PlacedItem m = new TextElement2(null, location, 0.0f, labelField);
            pending.attachLabel(m, null);
            if (enabled) {
                // When a position is in use, it is applied to the element and the label is marked
                // selected. The size is applied the same way when hasLabel is set.
                pending.setPosition(valueX, valueY);
                m.setSelected(true);
            }
            if (hasLabel) {
                pending.setSize(labelValue);
            }
            // The layout runs last, so the stored position and size are in place when the point is
            // laid out.
            pending.layoutPoint(selection, currentKey(), canvas);
        }
    }
}
