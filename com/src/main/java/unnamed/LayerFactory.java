/*
 * Fills in ViewerPool for one viewer kind: the constructor hands all six pool settings to the
 * superclass unchanged, createViewer returns a ViewFactory with null as its last argument, and
 * getConfig returns LxRequestBroker.getLxVersionInfo().
 */
package unnamed;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;

public class LayerFactory extends ViewerPool
{

	public LayerFactory(
			int minViewers,
			int maxViewers,
			int maxLife,
			int requestInterval,
			String strHost,
			int nCacheId
	)
	{
		super(
				minViewers,
				maxViewers,
				maxLife,
				requestInterval,
				strHost,
				nCacheId
		);
	}

	public MapFrame createViewer(
			String sessionId,
			String username,
			int requestId,
			int width,
			int height,
			boolean scromYSup
	)
	{

		return new ViewFactory(
				sessionId,
				username,
				requestId,
				width,
				height,
				scromYSup,
				null
		);

	}

	public Metadata getConfig () {
		return LxRequestBroker.getLxVersionInfo();
	}

}
