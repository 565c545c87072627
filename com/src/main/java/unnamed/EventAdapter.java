/*
 * Listener base class whose callbacks all do nothing, so a subclass overrides only the events it
 * handles. canClose returns false unless it is overridden.
 */
package unnamed;

public class EventAdapter {

    public EventAdapter() {
    }

    public void onPropertyChanged(MapLayer2 layer, String property, Object value) {
    }

    public void onSelectionChanged(FloatPoint2 point1, FloatPoint2 point2) {
    }

    public void onItemSelected(FloatPoint2 point) {
    }

    /**
     * Returns false for any argument, including null, until a subclass overrides it.
     */
    public boolean canClose(MapLabel mapLabel) {
        return false;
    }

    public void onOpen() {
    }

    public void onClose() {
    }

    public void onVisibilityChanged(boolean flag) {
    }

    public void onRefresh() {
    }

    public void onStart() {
    }

    public void onElementAdded(TextElement textElement, PlotContext plotContext) {
    }

    public void onElementRemoved(ElementList elementList, PlotContext plotContext) {
    }
}
