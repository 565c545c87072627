/*
 * Loads polyline layer attributes from a storage. readAttrStreams creates an MwfPolylineAttrs for
 * each "PolylineMapLayerAttr_<n>" stream and stores it at index n. It reads any
 * "PolylineLabelAttr" stream into the label attributes from getLabelAttrs, which are built on
 * first request. doOperation dispatches to the visitor's polyline callback.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.StorageEnumeration;
import com.evrinex.util.dev.NotImplementedException;

public class MwfPolylineLayerAttrs
	extends MwfLayerAttrs
	implements Cloneable
{					 
	MwfPolylineLabelAttrs m_labelAttrs;

	public MwfPolylineLayerAttrs(){
		m_labelAttrs = null;
	}
	
	public MwfPolylineLayerAttrs(MwfPolylineLayerAttrs layerAttrs){
		super();
		NotImplementedException.raise();
	}

	public MwfObjectAttrs createObjectAttrs(){
		return new MwfPolylineAttrs();
	}
	
	/**
	 * On the first call the new label attributes take the layer info's visibility range; a label
	 * stream read later overwrites it with the range that stream stores.
	 */
	public MwfLabelAttrs getLabelAttrs(){
		if(m_labelAttrs == null){
			m_labelAttrs = new MwfPolylineLabelAttrs();
			double[] range = getLayerAttrInfo().getVisibilityRange();
			m_labelAttrs.setVisibilityRange(range[0], range[1]);
		}
		return(m_labelAttrs);
	}
	
	public boolean canPostObjectLabels(){
		return(true);
	}
	
	public void doOperation(MwfLayerAttrsOperation op){
		op.doMwfPolylineLayerAttrsOp(this);
	}
	
	public void assign(MwfPolylineLayerAttrs src){
		NotImplementedException.raise();
	}


	public void readAttrStreams(IStorage storage)
		throws MwfException
	{
		try{
			MwfObjectAttrs objectAttrs;
			StorageEnumeration enu = storage.elements();
			while (enu.hasMoreElements())
			{
				Object object = enu.nextElement();
				// Sub-storages and other non-stream elements are skipped; streams matching neither
				// prefix are ignored as well.
				if(!(object instanceof IStream)){
					continue;
				}
				IStream stream = (IStream)object;				
				String name = stream.getName();

				if (name.startsWith(Res.noXlt("PolylineMapLayerAttr_")))
				{
					objectAttrs = this.createObjectAttrs();
					objectAttrs.readStream(storage,name);

					int number;
					try{
						number = Integer.parseInt(name.substring(name.indexOf( Res.noXlt('_') ) + 1));
					
					}catch(NumberFormatException e){
						throw new MwfException(MwfExceptionCode.READ_ERROR);
					}
					
					insertAt(number, objectAttrs);
				}
				else if (name.startsWith(Res.noXlt("PolylineLabelAttr")))
				{
					try{
						getLabelAttrs().readStream(storage,name);
					}catch(MwfException e){
						// Any label read failure is rethrown as a fresh READ_ERROR, discarding the
						// original exception.
						throw new MwfException(MwfExceptionCode.READ_ERROR);
					}
				}
			}
		}catch(CompoundDocumentException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	public void WriteAttrStreams(IStorage storage){
		NotImplementedException.raise();
	}
}
