package com.evrinex.mapGuide.servlet.model;

//------------------------------------------------------------------------------
/// Interface for objects interested in receiving notification when a model
/// status changes.
//------------------------------------------------------------------------------

public interface SxModelListener {
   /**
    * Called from abort and doRun with the failure message; the listener may be null, in which case
    * nothing is sent.
    */
   public void failure (SxModel model, String message);
   public boolean pending (SxModel model);
   public void complete (SxModel model);
}
