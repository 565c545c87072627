/*
 * Extends the ops callback so that abort also cancels the open URL requests of an optional
 * DownloadMgr.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.core.net.DownloadMgr;
import com.evrinex.mapGuide.ops.geometry.OpsCallbackObject;

public class MapCallbackObject
    extends OpsCallbackObject
{
    private DownloadMgr m_downloadMgr;

    public MapCallbackObject()
    {
    }

    public MapCallbackObject( DownloadMgr downloadMgr )
    {
        m_downloadMgr = downloadMgr;
    }

    public void abort()
    {
        super.abort();

        // The no-argument constructor leaves the manager null, so abort then does only the base
        // abort.
        if (m_downloadMgr != null)
            m_downloadMgr.abortOpenURLRequests();
    }
}
