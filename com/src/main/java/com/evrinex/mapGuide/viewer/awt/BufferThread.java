package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.OrientedPolyPolygonUnion;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.core.model.BufferInfo;
import com.evrinex.mapGuide.core.model.BufferType;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.GeometryAccessOption;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * A wrapper class for creating a buffer from a selection of MapObjects
 * (in an instance of the MapSelection class).
 */
class BufferThread extends Thread
{
    private MapSelection            m_selection;
    private ProgressDialog          m_progressDlg;
    private ProgressCallback        m_callback;
    private BufferInfo              m_bufferInfo;
    private float                   m_vdcOffsetDist;
    
    // results
     private Vector             m_objectBuffers;
    private OrientedPolyPolygon     m_unionOfBuffers;
    private Throwable               m_bufferEx = null;
    private MapLayer                m_strictestSelectedLayer= null;

    private MapLayer                m_bufferLayer = null;
    private MwfLayerInfo            m_bufferLayerInfo = null;

    /**
     *  BufferThread() creates an instance of a BufferThread, which is a wrapper class
     *  for creating buffers from a selection set of MapObjects (that are in a
     *  MapSelection object). It is a thread class that will start a callback, create
     *  a union of all of the MapObjects, and store a reference to the strictest
     *  selected layer.
     *
     *  @param selection indicates a set of Map objects that have been selected to
     *  have a buffer created for corresponding the selection
     *
     *  @param progressDlg a dialog for displaying progress information to the user,
     *  which also handles the canceling of a buffer
     *
     *  @param callback the callback that will be used during the buffer's creation
     *
     *  @param bufferInfo contains information about the buffer zone that is being
     *  created.  This includes information such as the distance of the buffer and
     *  the units of the distance
     *
     *  @param bufferLayer the layer residing on a buffer theme from which the data
     *  is obtained
     *
     *  @param vdcOffsetDist the conversion from distance (in buffer units) to offset
     *  distance (in vdc units)
     *
     *  @see #run
     *  @see #getBufferLayerInfo
     *  @see #getStrictestSelectedLayer
     *  @see #getBufferObjects
     *  @see #getBufferObjectsUnion
     */
    public BufferThread(
        MapSelection        selection,
        ProgressDialog      progressDlg,
        ProgressCallback    callback,
        BufferInfo          bufferInfo,
        MapLayer            bufferLayer,
        float               vdcOffsetDist)
    {
        m_selection = selection;
        m_progressDlg = progressDlg;
        m_callback = callback;
        m_bufferInfo = bufferInfo;
        m_vdcOffsetDist = vdcOffsetDist;
        m_bufferLayer = bufferLayer;
    }

    /** run()
    *  overrides the default method of Thread to run the actual buffer creation
    *
    *  @see #BufferThread
    *  @see #getBufferLayerInfo
    *  @see #getStrictestSelectedLayer
    *  @see #getBufferObjects
    *  @see #getBufferObjectsUnion
    */
    public void run()
    {
        // don't create the buffer objects until dialog is up
        while (!m_progressDlg.isShowing())
        {
            // Polls every 200 ms and ignores interrupts; the loop ends only once the dialog is
            // showing.
            try
            {
                sleep(200);
            }
            catch (InterruptedException exc)
            {
            }
        }

        // A merge step is needed only for SINGLE construction with more than one selected object.
        boolean unionRequired =
            m_bufferInfo.getConstructionType() == BufferType.SINGLE
            && m_selection.getCount() > 1;

        // The beginning of each progress interval is a milestone in percent
        // completed.
        if (unionRequired)
        {
            // The outer interval is opened only when a merge will follow; the per-object interval
            // below is opened in both cases, and only it is ended after the loop.
            m_callback.beginProgressInterval(2);    // 2 milestones, uses a scale
        }
        
        m_progressDlg.setProgressMessage(Res.IDS_BUFFERING_MAP_OBJECTS);
        m_callback.beginProgressInterval(m_selection.getCount());   
    
        // Results are recreated on each run; the union stays an empty polygon unless a merge runs.
        m_objectBuffers = new Vector(5);
        OrientedPolyPolygonUnion unioner = new OrientedPolyPolygonUnion();
        m_unionOfBuffers = new OrientedPolyPolygon(2);
        MapObject mapObj = null;
        Enumeration objects = m_selection.getObjects(null);
        m_bufferEx = null;
        
        // With no buffer layer, m_bufferLayerInfo stays null and the first selected object throws
        // NullPointerException inside the try, which lands in m_bufferEx.
        if (m_bufferLayer != null)
            m_bufferLayerInfo = m_bufferLayer.getLayerInfo();

        // The strictest layer defaults to the buffer layer and stays so if no selected layer
        // matches a branch below.
        m_strictestSelectedLayer = m_bufferLayer;           
        
        try
        {
            while (objects.hasMoreElements())
            {
                mapObj = (MapObject)objects.nextElement();
                // Cancel is checked before each object; buffers already made remain in
                // m_objectBuffers.
                if (m_callback.isCanceled())
                    break;

                // the empty polygon is filled in by createBufferZone
                OrientedPolyPolygon aBuffer = new OrientedPolyPolygon();
                // Added before createBufferZone fills it, so a failure leaves a partly filled
                // polygon in the vector.
                m_objectBuffers.addElement(aBuffer);
                mapObj.createBufferZone(
                    m_vdcOffsetDist,
                    m_callback,
                    aBuffer);
                MwfLayerInfo selectedLayerInfo = mapObj.getMapLayer().getLayerInfo();
                // Strictness ranks inaccessible above passkey above accessible. An inaccessible
                // layer always wins, and a later one replaces an earlier one; a passkey layer
                // replaces anything but inaccessible, so the last passkey layer supplies the
                // passkey; an accessible layer applies only while the state is neither passkey nor
                // inaccessible.
                if (selectedLayerInfo.getGeometryAccessOption()
                    == GeometryAccessOption.GEOMETRYINACCESSIBLE)
                {
                    // this layer's geometry prevent further derivatives,
                    // so it must be the strictest layer.
                    m_bufferLayerInfo.setGeometryAccessOption(GeometryAccessOption.GEOMETRYINACCESSIBLE);
                    // Inaccessible geometry carries no passkey, so any earlier one is cleared.
                    m_bufferLayerInfo.setGeometryPasskey(Res.noXlt(""));
                    m_strictestSelectedLayer = mapObj.getMapLayer();
                }
                else
                if (selectedLayerInfo.getGeometryAccessOption()
                        == GeometryAccessOption.GEOMETRYACCESSIBLEWITHPASSKEY
                    && m_bufferLayerInfo.getGeometryAccessOption()
                        != GeometryAccessOption.GEOMETRYINACCESSIBLE )
                {
                    // This layer's geometry requires a passkey and none of the
                    // others are inaccessible geometry.  Therefore, this will
                    // be the strictest layer so far unless a future layer
                    // requires inacessible geometry.
                    m_bufferLayerInfo.setGeometryAccessOption(GeometryAccessOption.GEOMETRYACCESSIBLEWITHPASSKEY);
                    m_bufferLayerInfo.setGeometryPasskey(selectedLayerInfo.getGeometryPasskey());
                    m_strictestSelectedLayer = mapObj.getMapLayer();
                }
                else
                if (selectedLayerInfo.getGeometryAccessOption()
                        == GeometryAccessOption.GEOMETRYACCESSIBLE
                    && m_bufferLayerInfo.getGeometryAccessOption()
                        != GeometryAccessOption.GEOMETRYINACCESSIBLE
                    && m_bufferLayerInfo.getGeometryAccessOption()
                        != GeometryAccessOption.GEOMETRYACCESSIBLEWITHPASSKEY )
                {
                    // This layer's geometry is accessible and none of the
                    // others require either a passkey or are inaccessible.
                    // Therefore, this will be the strictest layer so far unless
                    // a future layer requires a passkey or is inaccessible.
                    m_bufferLayerInfo.setGeometryAccessOption(GeometryAccessOption.GEOMETRYACCESSIBLE);
                    m_bufferLayerInfo.setGeometryPasskey(Res.noXlt(""));
                    m_strictestSelectedLayer = mapObj.getMapLayer();
                }
            }

            // Skipped if an exception is thrown in the loop.
            m_callback.endProgressInterval();

            // create union of buffers if there was more than one
            if (unionRequired && m_callback.isCanceled() == false)
            {
                // Reached only when not canceled; a cancel during buffering skips the merge.
                m_progressDlg.setProgressMessage(Res.IDS_MERGING_BUFFERS);
               
                unioner.createUnion(
                    m_objectBuffers,
                    m_callback,
                    m_unionOfBuffers);
            }
        }
        catch (Throwable ex)
        {
            // Any Throwable, errors included, is kept for getBufferException; the results may then
            // be partial.
            m_bufferEx = ex;
        }

        // brief wait before hiding the progress dialog
        try
        {
            // The dialog is hidden and disposed on every path, including cancel and failure.
            sleep(200);
        }
        catch (InterruptedException exc)
        {
        }
        
        m_progressDlg.setVisible(false);
        m_progressDlg.dispose();
    }

    /**
     *  getBufferLayerInfo() returns information regarding the layer residing
     *  on a buffer theme from which the data is obtained
     *
     *  @return a MwfLayerInfo object, which is a container for all current
     *  layer definition elements
     *
     *  @see #BufferThread
     *  @see #run
     *  @see #getStrictestSelectedLayer
     *  @see #getBufferObjects
     *  @see #getBufferObjectsUnion
     */
    public MwfLayerInfo getBufferLayerInfo()
    {
        // Null when no buffer layer was given. All results are written by this thread without
        // synchronization, so read them after the thread has finished.
        return m_bufferLayerInfo;
    }

    /**
     *  getStrictestSelectedLayer() returns a reference to the strictest
     *  selected layer
     *
     *  @return a MapLayer object, which contains information about a
     *  particular layer in a theme
     *
     *  @see #BufferThread
     *  @see #run
     *  @see #getBufferLayerInfo
     *  @see #getBufferObjects
     *  @see #getBufferObjectsUnion
     */
    public MapLayer getStrictestSelectedLayer()
    {
        return m_strictestSelectedLayer;
    }

    /**
     *  getBufferObjects() returns a vector of all of the buffer objects
     *
     *  @return a vector of OrientedPolyPolygons, which is a container for an
     *  array of OrientedPolygons
     *
     *  @see #BufferThread
     *  @see #run
     *  @see #getBufferLayerInfo
     *  @see #getStrictestSelectedLayer
     *  @see #getBufferObjectsUnion
     */
    public Vector getBufferObjects()
    {
        return m_objectBuffers;
    }

    /**
     *  getBufferObjectsUnion() returns a union of all of the buffer objects
     *
     *  @return a OrientedPolyPolygon, which is a hybrid collection consisting
     *  of OrientedPolygons with specific orientations
     *
     *  @see #BufferThread
     *  @see #run
     *  @see #getBufferLayerInfo
     *  @see #getStrictestSelectedLayer
     *  @see #getBufferObjects
     */
    public OrientedPolyPolygon getBufferObjectsUnion()
    {
        // Empty unless a merge ran; otherwise the per-object buffers hold the result.
        return m_unionOfBuffers;
    }

    /**
     *  getBufferException() returns the exception (if any) that occurred while the
     *  buffer was being made
     *
     *  @return the callback's exception
     *
     *  @see #BufferThread
     *  @see #run
     */
    public Throwable getBufferException()
    {
        // Null when run completed without error.
        return m_bufferEx;
    }
}
