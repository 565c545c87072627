package com.evrinex.mgjava.java;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfDataType;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.mwf.TableOrigin;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGDatabaseSetup;
import com.evrinex.mgjava.MGDwgDataSources;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;

/**
 * Each jC method clears the error, does its work inside try, and calls checkError in finally, so
 * the recorded error is raised or reported on every exit, including the early busy return.
 * Failures return the default value and record the error; they never throw from the body itself.
 */
public class MGJMap extends MapGuideMap implements MGMap
{
	/**
	 * Switches the name, URL and where sources together, for SDP objects only. Note the inverted
	 * sense: true selects SecondaryTable, while the single-source setters treat true as
	 * FeatureTable. DWG objects are rejected here even though the individual setters accept
	 * non-drawing DWG objects.
	 */
	protected boolean jCsetLinkedToDatabase(String jsObjectDefName, boolean isLinkedToDatabase)
	{
		boolean       rc	= false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			// Setters refuse to change a definition while the viewer is busy. Getters skip this
			// check and read the definition directly.
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					TableOrigin		orgn = ((isLinkedToDatabase) ? TableOrigin.SecondaryTable : TableOrigin.FeatureTable);

					// All three are set before rc, so a caller never sees a mixed state reported
					// as success.
					objDef.setNameSource(orgn);
					objDef.setUrlSource(orgn);
					objDef.setWhereSource(orgn);
					rc = true;
					
					// The layer is rebuilt so the new source takes effect. When no layer exists
					// for the name, only the definition is changed.
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * A new layer wrapper and setup object is built on each call, so callers get separate
	 * instances. Accepts OLEDB and SDP objects; any other origin records the not-applicable error
	 * and returns null.
	 */
	protected MGDatabaseSetup jCgetDatabaseSetup(String jsObjectDefName)
	{
		MGDatabaseSetup   result	= null;
		MwfObjectDef      objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				ObjectFrom objFrom = objDef.getObjectFrom();
				
				if((objFrom == ObjectFrom.OLEDB) || (objFrom == ObjectFrom.SDP))
				{
					MGJMapLayer  aMGLayer 		= new MGJMapLayer(this, jsObjectDefName);
					MGJMapLayerSetup mgLayerSetup = new MGJMapLayerSetup(aMGLayer);
					result = new MGJDatabaseSetup( mgLayerSetup );
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(result);
		}
		finally {
			checkError();
		}
	}

	/**
	 * Only DWG objects have DWG data sources. Any other origin yields null plus an error.
	 */
	protected MGDwgDataSources jCgetDwgDataSources(String jsObjectDefName)
	{
		MGDwgDataSources   result	= null;
		MwfObjectDef      objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if(objDef.getObjectFrom() == ObjectFrom.DWG)
				{
					MGJMapLayer  aMGLayer = new MGJMapLayer(this, jsObjectDefName);
					result = new MGJDwgDataSources(aMGLayer);
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(result);
		}
		finally {
			checkError();
		}
	}

	/**
	 * Returns true when names come from the feature table. Unlike the where-source getter and the
	 * setters, this accepts DWG drawing objects too.
	 */
	protected boolean jCgetNameSource(String jsObjectDefName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom   objFrom = objDef.getObjectFrom();
				
				if((objFrom == ObjectFrom.SDP) || (objFrom == ObjectFrom.DWG))
				{
					rc = (objDef.getNameSource() == TableOrigin.FeatureTable);
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * String getters start from Res.noXlt(""), which is what the caller receives whenever the
	 * object is missing or does not apply.
	 */
	protected String jCgetSdpDataSource(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
					rc = objDef.getSdpDataSource();
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * The Secondary* accessors read and write the same Sdp* fields as the SDP accessors. The
	 * object's origin decides which meaning applies: DWG objects that are not drawing objects use
	 * them for their secondary table.
	 */
	protected String jCgetSecondaryDataSource(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef  objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					rc = objDef.getSdpDataSource();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected String jCgetSdpFeatureTable(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef  objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
					rc = objDef.getSdpFeatureTable();
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected String jCgetSecondaryFeatureTable(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef  objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
					rc = objDef.getSdpFeatureTable();
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected String jCgetSdpGeometryColumn(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
					rc = objDef.getSdpGeometryColumn();
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * A non-empty custom spatial query makes the key column unavailable, and error -18 is recorded
	 * instead. A null query and an empty query are treated alike, as no query.
	 */
	protected String jCgetSdpKeyColumn(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					if ((objDef.getSpatialQuery() != null) && (objDef.getSpatialQuery().length() != 0))
						setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
					else rc = objDef.getSdpKeyColumn();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * Unlike the SDP key column, this has no spatial-query check, so it returns the key even when
	 * a query is set.
	 */
	protected String jCgetSecondaryKeyColumn(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					rc = objDef.getSdpKeyColumn();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * This follows the same spatial-query rule as the key column. The type is returned as its
	 * string value.
	 */
	protected String jCgetSdpKeyColumnType(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef   objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					if ((objDef.getSpatialQuery() != null) && (objDef.getSpatialQuery().length() != 0))
						setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
					else
						rc = objDef.getSdpKeyColumnType().valueAsString();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * Returns true when URLs come from the feature table. This accepts every DWG object, including
	 * drawing objects.
	 */
	protected boolean jCgetUrlSource(String jsObjectDefName)
	{
		boolean rc = false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom objFrom = objDef.getObjectFrom();

				if((objFrom == ObjectFrom.SDP) || (objFrom == ObjectFrom.DWG))
				{
					rc = (objDef.getUrlSource() == TableOrigin.FeatureTable);
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * DWG drawing objects are excluded here, though the name and URL getters accept them.
	 */
	protected boolean jCgetWhereSource(String jsObjectDefName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom   objFrom = objDef.getObjectFrom();

				if((objFrom == ObjectFrom.SDP) || ((objFrom == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT)))
				{
					rc = (objDef.getWhereSource() == TableOrigin.FeatureTable);
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}
	
	/**
	 * true selects FeatureTable. This is the opposite sense to the linked-to-database flag.
	 */
	protected boolean jCsetNameSource(String jsObjectDefName, boolean isNameSource)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom   objFrom = objDef.getObjectFrom();

				if((objFrom == ObjectFrom.SDP) || ((objFrom == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT)))
				{
					objDef.setNameSource(((isNameSource) ? TableOrigin.FeatureTable : TableOrigin.SecondaryTable));
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}
	
	/**
	 * The value is stored as given. No check is made on an empty or null data source.
	 */
	protected boolean jCsetSdpDataSource(String jsObjectDefName, String sdpDataSource)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					objDef.setSdpDataSource(sdpDataSource);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected boolean jCsetSecondaryDataSource(String jsObjectDefName, String sdpDataSource)
	{
		boolean        rc	= false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					objDef.setSdpDataSource(sdpDataSource);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected boolean jCsetSdpFeatureTable(String jsObjectDefName, String sdpTable)
	{
		boolean        rc	= false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					objDef.setSdpFeatureTable(sdpTable);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected boolean jCsetSecondaryFeatureTable(String jsObjectDefName, String sdpTable)
	{
		boolean        rc	= false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					objDef.setSdpFeatureTable(sdpTable);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}
	
	protected boolean jCsetSdpGeometryColumn(String jsObjectDefName, String sdpGeometryColumnName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					objDef.setSdpGeometryColumn(sdpGeometryColumnName);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * This is refused while a custom spatial query is set, matching the getter. The definition and
	 * layer are then left untouched.
	 */
	protected boolean jCsetSdpKeyColumn(String jsObjectDefName, String sdpKeyColumnName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					if ((objDef.getSpatialQuery() != null) && (objDef.getSpatialQuery().length() != 0))
					{
						setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
					}
					else
					{
						objDef.setSdpKeyColumn(sdpKeyColumnName);
						rc = true;
					
						MapLayer aLayer = getLayer(jsObjectDefName);
						if(aLayer != null) aLayer.rebuildMapLayer();
					}
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * No spatial-query restriction applies to the secondary key column.
	 */
	protected boolean jCsetSecondaryKeyColumn(String jsObjectDefName, String sdpKeyColumnName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					objDef.setSdpKeyColumn(sdpKeyColumnName);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * The type string is validated before the definition is looked up. An invalid type therefore
	 * reports an illegal-argument error, even for an unknown object name. The busy check still
	 * comes first.
	 */
	protected boolean jCsetSdpKeyColumnType(String jsObjectDefName, String sdpKeyColumnTypeValue)
	{
		boolean                              rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			if(MwfDataType.isValidKeyColumnType(sdpKeyColumnTypeValue))
			{
				objDef = getMwfObjectDef(jsObjectDefName);
				if( objDef != null )
				{
					if(objDef.getObjectFrom() == ObjectFrom.SDP)
					{
						if ((objDef.getSpatialQuery() != null) && (objDef.getSpatialQuery().length() != 0))
							setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
						else
						{
							// This runs only after isValidKeyColumnType has accepted the string,
							// so fromString receives a known type.
							objDef.setSdpKeyColumnType(MwfDataType.fromString(sdpKeyColumnTypeValue));
							rc = true;
							
							MapLayer aLayer = getLayer(jsObjectDefName);
							if(aLayer != null) aLayer.rebuildMapLayer();
						}
					}
					else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
				}
				else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
			}
			else setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * true selects FeatureTable for URLs. The same origin rule applies as for the name source: SDP
	 * objects, or DWG objects that are not drawing objects.
	 */
	protected boolean jCsetUrlSource(String jsObjectDefName, boolean isUrlSource)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom   objFrom = objDef.getObjectFrom();

				if((objFrom == ObjectFrom.SDP) || ((objFrom == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT)))
				{
					objDef.setUrlSource(((isUrlSource) ? TableOrigin.FeatureTable : TableOrigin.SecondaryTable));
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

}
