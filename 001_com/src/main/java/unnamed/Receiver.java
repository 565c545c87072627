package unnamed;

/**
 * Callback that receives one inbound feature type.
 */
public interface Receiver {
  public void receive(FeatureType inbound);
}
