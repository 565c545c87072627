/*
 * Reuses MapImageTask's viewer lookup to get a configured map view, then, instead of exporting
 * tiles, collects the features at the target point, writes them as GML into memory and hands the
 * UTF-8 bytes to the target. Errors thrown here reach the inherited error handling in run, which
 * binds them to the context and notifies the listener.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Map task that writes the features found at the target position to the target.
 */

public class MapExportTask extends MapImageTask
{
	//--------------------------------------------------------------------------------------------------------
    public ExportTarget target;
    public TaskListener listener;
    public String outputFormat;
    //--------------------------------------------------------------------------------------------------------

	public MapExportTask(MapRequest context, ExportTarget target, TaskListener listener, String url, String bbox, String baseUrl)
	{
		super(context, listener, url, bbox, null, baseUrl);

		this.target = target;
		this.listener = listener;
		// The value of the layers parameter becomes the GML namespace prefix.
		this.outputFormat = context.getParameter( RequestParams.layersParam );
	}
	//--------------------------------------------------------------------------------------------------------

	// Overrides MapImageTask.loadMap
	public void loadMap()
	throws ServiceException, ServerException2
	{
		TitledMapView view = requestImage();
		if (view != null)
		{
			// Find the features at the target position.
			Feature[] features = view.findItemsAt(target.getX(), target.getY());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GmlWriter writer = new GmlWriter();
			writer.setSchemaLocation( DisplayOptions.getUnitName() );
			writer.setNamespacePrefix(outputFormat);
			// With nothing found, the writer is still flushed to the buffer and the target is
			// still written to.
			if (features != null)
			{
				for (int j = 0; j < features.length; ++j)
				{
					writer.writeFeature(features[j]);
				}
			}
			writer.write(baos);
			try 
			{
				target.write(baos.toString().getBytes( "UTF-8" ));
			}
			catch (IOException ex)
			{
				throw new ServerException2( ex.toString(), target.newException() );
			}
			// Unlike the parent, this override never applies the map definition or renders tiles;
			// submitted stays false when the listener reports nothing pending.
			if (!listener.pending(this))
			{
				return;
			}
			submitted = true;
		}
	}
}
