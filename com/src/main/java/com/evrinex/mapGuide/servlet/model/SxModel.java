package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxInternalErrorException;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.locale.SxRes;

//------------------------------------------------------------------------------
/// Base model class - Subclasses override the 'doModelServices()' method to
///                   perform model operations.
//------------------------------------------------------------------------------

public abstract class SxModel extends Thread {
   
   private SxRequest m_request = null;
   private SxModelListener m_listener = null;

   private static int m_modelsCreated = 0;

   /**
    * Seconds, taken from the request's timeout and passed on when the map is changed.
    */
   int m_timeout = 30;
   private boolean cancelRequested = false;

	private String m_mapKey = null;

   //---------------------------------------------------------------------------      
   //
   // Construct the model
   //
   // \input a request record.
   // \input a listener
   // \input the map key
   //
   public SxModel (SxRequest request, SxModelListener listener, String mapname) {
      m_request = request;
      m_listener = listener;
      m_timeout = request.getTimeout();

      m_mapKey = mapname;
   }

   //---------------------------------------------------------------------------
   //
   // The server calls this method to abort a model prematurely. The default 
   // action is to signal the listener.
   //
   // \input message attached to the error
   //
   public void abort (String message) {
      if (null != m_listener) {
         m_listener.failure (this, message);
      }
   }

   //---------------------------------------------------------------------------
   // Template method for catching exceptions.  The request record is notified
   // of the exception.
   //
   protected void doRun () {
      try {
         doModelServices ();
         // The early return ensures the listener is told only about failures; reporting success is
         // left to doModelServices.
         return;
      }
      catch (SxException sxe) {
         m_request.setError (sxe);
		}
      catch (Exception e) {
         // Non-SxException errors are wrapped so the request always holds an SxException.
         m_request.setError 
         (new SxInternalErrorException (e.toString (), m_request.getVersionInfo()));
      }

      if (null != m_listener) {
         // Sent after setError so the message passed on is the one just stored.
         m_listener.failure (this, m_request.getError());
      }
   }

	abstract protected void doModelServices() throws SxException;
   //***************************************************************************
   //
   // Supplimental Services
   //
   //***************************************************************************

   //---------------------------------------------------------------------------
   protected String addToBookmark (String query, String µkey, String µvalue) {

     // (1) Add the separator
     if (query.indexOf (SxRes.noXlt ('?')) == -1) {
        query += SxRes.noXlt ('?');
     }
     else {
        query += SxRes.noXlt ('&');
     }

     // (2) Add the state value
     query += µkey; 
     query += SxRes.noXlt ('=');
     query += µvalue;

     return query;
   }

   //---------------------------------------------------------
   // Change the map
   //
   // \input Viewer to be modified
   // \input name of the map
   // \input zoom level 
   // \input zoom increment 
   //
   protected void changeMap (ViewerPoolEntry viewer, String mapName, 
                              int zoom, int nZoomInc, 
                              int qualityIndex, SymbolDefs symbolDefs,
                              LineDefs lineDefs) 
                              throws SxException {
      viewer.changeMap (mapName, zoom, nZoomInc, 
                        qualityIndex, m_timeout, symbolDefs, lineDefs);
   }

   //-------------------------------------------------------
   // Sleep for the given number of milliseconds
   //
   protected void snooze (long count) {
      try {sleep (count);}
      catch (InterruptedException exc) {}
   }
}
