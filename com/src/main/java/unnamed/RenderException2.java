package unnamed;

/**
 * A ServiceException that always carries code 500, raised when a hovered item is missing from its
 * layer.
 */
public class RenderException2 extends ServiceException {
    /** A header string added to the beginning of the exception message */
    public static final String messagePrefix = Constants.renderErrorPrefix;

    /** Instantiates a render error with the given message */
    public RenderException2(String layerName, Metadata context) {
        // The layer name follows the render error prefix directly, so the prefix must supply any
        // spacing.
        super(500, RenderException2.messagePrefix + layerName, context);
    }
}
