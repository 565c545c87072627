/*
 * A Runnable that draws a map model onto an OpsDevice off the calling thread. If the view enables
 * intermediate updates, it first starts an IntervalUpdater on its own thread, registered as a map
 * listener. A failure while drawing is posted as an alert in servlet mode; otherwise it is
 * rethrown as a RuntimeException that carries only the message text. The view's endDrawingModel
 * always runs, and a repaint follows unless a servlet-mode failure occurred or
 * DevUtil.m_debugRedraw is set.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapCallbackObject;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.util.dev.DevUtil;

/**
 * This class is provided to simplify the implementation of asynchronous
 * drawing of a map model.
 */
class AsynchronousDrawer implements Runnable
{
    private MapCallbackObject   m_callback;
    private OpsDevice           m_device;
    private MapView             m_view;
    private MapModel            m_model;
    
    public AsynchronousDrawer(
        MapCallbackObject       callback,
        OpsDevice               dev,
        MapView                 view,
        MapModel                model)
    {
        m_callback = callback;
        m_device = dev;
        m_view = view;
        m_model = model;
    }

    /**
     * This method overrides the Runnable interface method to update and
     * draw on a different thread.
     */
    public void run()
    {
        boolean send_notification_on_exception = false;

        try
        {
            if (m_view.getIntermediateUpdatesEnabled())
            {
                // The updater is registered with the model before drawing starts, so it is
                // listening during updateAndDraw.
                IntervalUpdater interval_updater = new IntervalUpdater(m_view, 1500L);
                Thread t = new Thread(interval_updater);
                m_model.addMapListener((MapListener) interval_updater);
                t.start();
            }

            // draw to the opsdevice only
            m_model.updateAndDraw(m_device, m_view, m_callback, true);
        }
        catch (Throwable ex)
        {
            if (MapGuideMap.getServletMode())
            {
                send_notification_on_exception = true;
                m_view.getMap().postAlert(ex.toString());
            }
            else
                throw new RuntimeException(ex.toString());
        }
        finally
        {
            // Runs in finally, so the view leaves drawing mode even when the exception is
            // rethrown.
            m_view.endDrawingModel();
            if (!send_notification_on_exception && DevUtil.m_debugRedraw == false)
                m_view.repaint();
        }
    }
}
