package com.evrinex.mgjava;

/**
 * Callback that receives the map whose view changed.
 */
public interface MGViewChangedObserver {
  public void onViewChanged(MGMap map);
}
