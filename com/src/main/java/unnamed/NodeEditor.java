/*
 * Builds polygon map objects for its owning NodeRenderer as a Tool. setProperty creates a
 * PolygonElement, registers it with the owner and makes it the pending element. beginSection,
 * endSection, drawPolygon and drawPath then add text, a label and shape parts to that element.
 * finish passes it to processEvent with the layer chosen by reset and then drops it. Every call
 * except setProperty does nothing while no element is pending.
 */
package unnamed;

import java.util.Vector;

/**
 * <p>マップオブジェクトを編集するクラスです。</p>
 */
public class NodeEditor extends Tool {
    /** マップオブジェクトレイヤ */
    public NodeRenderer owner;

    /** 現在処理しているオブジェクト */
    public PolygonElement pending;

    /** 解析に使用するレイヤ */
    public PolygonMapLayer selection;

    /**
     * <p>インスタンスを構築します。</p>
     */
    public NodeEditor(NodeRenderer layer) {
        // 所有者を退避
        owner = layer;

        // デフォルトを設定
        pending = null;
        selection = null;
    }
    
    /**
     * The map's current callback is the key for looking up which layer the edits apply to.
     */
    private Callback currentKey() {
        return owner.getMap().getCallback();
    }
    
    public void reset() {
        pending = null;
        // finish passes this layer on to processEvent, so reset needs to run before elements are
        // finished; clear sets it back to null.
        selection = (PolygonMapLayer)owner.getThemeFor(currentKey());
    }

    public void clear() {
        pending = null;
        selection = null;
    }

    public void setProperty(String key, String value) {
        pending = new PolygonElement(key, value, owner);
        // The element is added to the owner straight away, before any parts or labels arrive.
        owner.addElement(pending);
    }

    public void finish() throws RenderException {
        if (pending != null) {
            processEvent(pending, owner, selection);
            // Clearing pending makes later part calls no-ops until setProperty starts a new
            // element.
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
    
    public void drawPolygon(float x[], float y[], int nodes, FloatRectangle2 bounds) {
        if (pending != null) {
            Curve c = new Curve(x, y, nodes);
            pending.addPart(c, bounds);
        }
    }

    public void drawPath(Vector v, FloatRectangle2 bounds) {
        if (pending != null) {
            CompositeShape path = new CompositeShape(v);
            pending.addPart(path, bounds);
        }
    }
}
