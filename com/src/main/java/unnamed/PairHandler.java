package unnamed;

/**
 * Callback that receives a string paired with a LayerReference per call.
 */
public interface PairHandler {
    public void handle(String s, LayerReference layerRef);
}
