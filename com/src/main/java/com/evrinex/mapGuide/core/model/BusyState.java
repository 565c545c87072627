package com.evrinex.mapGuide.core.model;

/**
 * An interface for an object that can be in a state where
 * parts of it are busy.
 */
public interface BusyState {

  /**
   * @return true if we are busy from anything.
   */
  public boolean isBusy();
}
