package unnamed;

/**
 * Callback interface that receives one Message2 event per call.
 */
public interface Handler2 {
    public void handle(Message2 event);
}
