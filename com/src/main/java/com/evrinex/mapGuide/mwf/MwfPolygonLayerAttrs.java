/*
 * Holds polygon layer attributes: per-object polygon attributes stored by number, plus one set of
 * label attributes created on demand. readAttrStreams walks the streams of a storage. For each
 * numbered object stream it builds an MwfPolygonAttrs through createObjectAttrs and stores it with
 * insertAt. Label settings are read into the object returned by getLabelAttrs. doOperation hands
 * this object to the visitor's polygon-specific callback.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.StorageEnumeration;
import com.evrinex.util.dev.NotImplementedException;

public class MwfPolygonLayerAttrs
	extends MwfLayerAttrs
	implements Cloneable
{					 
	MwfPolygonLabelAttrs m_labelAttrs;

	public MwfPolygonLayerAttrs(){
		m_labelAttrs = null;
	}
	
	public MwfPolygonLayerAttrs(MwfPolygonLayerAttrs layerAttrs){
		super();
		NotImplementedException.raise();
	}

	public MwfObjectAttrs createObjectAttrs(){
		return new MwfPolygonAttrs();
	}
	
	/**
	 * Creates the label attributes on the first call and seeds their visibility range from the
	 * layer info's range, so later calls, and any label stream read into them, work on the same
	 * instance.
	 */
	public MwfLabelAttrs getLabelAttrs(){
		if(m_labelAttrs == null){
			m_labelAttrs = new MwfPolygonLabelAttrs();
			double[] range = getLayerAttrInfo().getVisibilityRange();
			m_labelAttrs.setVisibilityRange(range[0], range[1]);
		}
		return(m_labelAttrs);
	}
	
	public boolean canPostObjectLabels(){
		NotImplementedException.raise();
		return(false);
	}
	
	public void doOperation(MwfLayerAttrsOperation op){
		op.doMwfPolygonLayerAttrsOp(this);
	}
	
	public void assign(MwfPolygonLayerAttrs src){
		NotImplementedException.raise();
	}

	/**
	 * MwfPolygonLayerAttrs::ReadAttrStreams
	 */
	public void readAttrStreams(IStorage storage)
		throws MwfException
	{
		try{
			MwfObjectAttrs objectAttrs;
			StorageEnumeration enumStream = storage.elements();
			while (enumStream.hasMoreElements()){
				Object object = enumStream.nextElement();
				if(!(object instanceof IStream)){
					continue;
				}
				IStream stream = (IStream)object;
				String name = stream.getName();

				if (name.startsWith(Res.noXlt("PolygonMapLayerAttr_"))){
					objectAttrs = this.createObjectAttrs();
					objectAttrs.readStream(storage,name);

					int number;
					try{
						// The index is the text after the first underscore, e.g.
						// "PolygonMapLayerAttr_3" gives 3; a non-numeric suffix fails only after
						// the stream has already been read into objectAttrs.
						number = Integer.parseInt(name.substring( name.indexOf( Res.noXlt('_') ) + 1 ));
					}catch(NumberFormatException e){
						throw new MwfException(MwfExceptionCode.READ_ERROR);
					}
					insertAt(number, objectAttrs);
				}else if (name.startsWith(Res.noXlt("PolygonLabelAttr"))){
					try{
						getLabelAttrs().readStream(storage,name);
					}catch(MwfException e){
						throw new MwfException(MwfExceptionCode.READ_ERROR);
					}
				}
			}
		}catch(CompoundDocumentException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}	

	public void writeAttrStreams(IStorage storage){
		NotImplementedException.raise();
	}
}
