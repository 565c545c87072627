/*
 * Reads and writes the edge color, line style, thickness and visibility of a PolygonAttributes
 * object on behalf of an MGJMap. Each method locks the map's m_apiLock and clears the error with
 * resetError. It then fetches the attributes through getSubject and records an error on the map
 * whenever a step fails, and checkError in a finally block closes every path. Setters first refuse
 * while the viewer is busy, then validate the argument through the map before writing. Getters
 * return a fixed default when the subject is unavailable.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.PolygonAttributes;
import com.evrinex.mapGuide.core.model.PolylineAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGEdgeAttr;

//***************************************************************************
//
//	Class................: MGJEdgeAttr
//
//	Purpose.......: 	Represents the edge properties of an area theme such as
//					a PolygonTheme.
//
//***************************************************************************

class MGJEdgeAttr extends APIObject implements MGEdgeAttr
{

	//////////////////////////////////////////////////////////////////////////
	//
	//	The constructors
	//
	//////////////////////////////////////////////////////////////////////////

	MGJEdgeAttr(MGJMap map, PolygonAttributes edgeAttrs)
	{
		// The attributes go to the APIObject base, and getSubject later reads the base's internal
		// object back and casts it to PolygonAttributes.
		super(edgeAttrs);
		m_parent = map;
	}

	//////////////////////////////////////////////////////////////////////////
	//
	//	Public member functions
	//
	//////////////////////////////////////////////////////////////////////////

    public int getColor()
	{
		synchronized(m_parent.m_apiLock)
		{
			// The error state is cleared first so that the checkError in finally sees only an
			// error raised by this call.
			m_parent.resetError();
			try
			{
				// If the subject is missing, the color returned is 1 alongside the invalid-object
				// error (-6, 0), not a color read from the attributes.
				int rc = 1;
				PolygonAttributes edgeAttrs = getSubject();
				if (edgeAttrs != null)
				{
					// The stored edge color is passed through the map's returningColor before it
					// is handed out, and setColor applies the matching settingColor on the way in.
					rc = m_parent.returningColor(edgeAttrs.getEdgeColor());
				}
				else
				{
					m_parent.setError(new MGAPIErrorException(-6, 0,
						Res.IDS_API_ERROR_INVALID_OBJECT));
				}
				return rc;
			}
			finally
			{
				// Because this runs in finally, checkError is reached after the normal return and
				// after any exception thrown inside the try.
				m_parent.checkError();
			}
		}
    }

	public String getStyle()
	{
		synchronized(m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				// An unavailable subject yields an empty style name here, together with the
				// invalid-object error.
				String rc = "";
				PolygonAttributes edgeAttrs = getSubject();
				if (edgeAttrs != null)
				{
					// The LineStyle value is turned into its name by PolylineAttributes, the same
					// helper setStyle uses to parse names back.
					rc = PolylineAttributes.getLineStyleName(edgeAttrs.getEdgeStyle());
				}
				else
				{
					m_parent.setError(new MGAPIErrorException(-6, 0,
						Res.IDS_API_ERROR_INVALID_OBJECT));
				}
				return rc;
			}
			finally
			{
				m_parent.checkError();
			}
		}
    }

	public int getThickness()
	{
		synchronized(m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				int rc = 0;
				PolygonAttributes edgeAttrs = getSubject();
				if (edgeAttrs != null)
				{
					rc = edgeAttrs.getEdgeThickness();
				}
				else
				{
					m_parent.setError(new MGAPIErrorException(-6, 0,
						Res.IDS_API_ERROR_INVALID_OBJECT));
				}
				return rc;
			}
			finally
			{
				m_parent.checkError();
			}
		}
    }

	public boolean getVisible()
	{
		synchronized(m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				boolean rc = false;
				PolygonAttributes edgeAttrs = getSubject();
				if (edgeAttrs != null)
				{
					rc = edgeAttrs.getEdgeVisibility();
				}
				else
				{
					m_parent.setError(new MGAPIErrorException(-6, 0,
						Res.IDS_API_ERROR_INVALID_OBJECT));
				}
				return rc;
			}
			finally
			{
				m_parent.checkError();
			}
		}
    }

	public void setColor(int color)
	{
		synchronized(m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				boolean rc = false;
				PolygonAttributes edgeAttrs = getSubject();
				if (edgeAttrs != null)
				{
					// The busy check comes before validation, so while the viewer is busy even a
					// valid color is rejected with the map's busy error.
					if (m_parent.isViewerBusy())
					{
						m_parent.setError(m_parent.getBusyError());
					}
					else
					{
						// Colors outside the map's accepted range are not written, and they raise
						// -3, 1 (illegal argument).
						if (m_parent.verifyColorRange(color))
						{
							edgeAttrs.setEdgeColor(m_parent.settingColor(color));
							rc = true;
						}
						else
						{
							m_parent.setError(new MGAPIErrorException(-3, 1,
								Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
						}
					}
				}
				else
				{
					m_parent.setError(new MGAPIErrorException(-6, 0,
						Res.IDS_API_ERROR_INVALID_OBJECT));
				}
			}
			finally
			{
				m_parent.checkError();
			}
		}
    }

	public void setStyle(String style)
	{
		synchronized(m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				PolygonAttributes edgeAttrs = getSubject();
				if (edgeAttrs != null)
				{
					if (m_parent.isViewerBusy())
					{
						m_parent.setError(m_parent.getBusyError());
					}
					else
					{
						// The one-element array acts as an output slot for getLineStyle, starting
						// at LineStyle.NONE; its content is written to the edge only when the
						// lookup reports success.
						LineStyle ls[] = {LineStyle.NONE};
						// An unrecognized style name leaves the edge style unchanged and records
						// an illegal-argument error.
						if (PolylineAttributes.getLineStyle(style, ls))
						{
							edgeAttrs.setEdgeStyle(ls[0]);
						}
						else
						{
							m_parent.setError(new MGAPIErrorException(-3, 1,
								Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
						}
					}
				}
				else
				{
					m_parent.setError(new MGAPIErrorException(-6, 0,
						Res.IDS_API_ERROR_INVALID_OBJECT));
				}
			}
			finally
			{
				m_parent.checkError();
			}
		}
    }

	public void setThickness(int thickness)
	{
		synchronized(m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				boolean rc = false;
				PolygonAttributes edgeAttrs = getSubject();
				if (edgeAttrs != null)
				{
					if (m_parent.isViewerBusy())
					{
						m_parent.setError(m_parent.getBusyError());
					}
					else
					{
						// Thickness is checked by the map's verifyThickness, and values it rejects
						// leave the current thickness in place.
						if (m_parent.verifyThickness(thickness))
						{
							edgeAttrs.setEdgeThickness(thickness);
							rc = true;
						}
						else
						{
							m_parent.setError(new MGAPIErrorException(-3, 1,
								Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
						}
					}
				}
				else
				{
					m_parent.setError(new MGAPIErrorException(-6, 0,
						Res.IDS_API_ERROR_INVALID_OBJECT));
				}
			}
			finally
			{
				m_parent.checkError();
			}
		}
    }

	public void setVisible(boolean visible)
	{
		synchronized(m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				boolean rc = false;
				PolygonAttributes edgeAttrs = getSubject();
				if (edgeAttrs != null)
				{
					if (m_parent.isViewerBusy())
					{
						m_parent.setError(m_parent.getBusyError());
					}
					else
					{
						// Visibility has no argument validation; only the busy state can block
						// this write.
						edgeAttrs.setEdgeVisibility(visible);
						rc = true;
					}
				}
				else
				{
					m_parent.setError(new MGAPIErrorException(-6, 0,
						Res.IDS_API_ERROR_INVALID_OBJECT));
				}
			}
			finally
			{
				m_parent.checkError();
			}
		}
    }


	//////////////////////////////////////////////////////////////////////////
	//
	//	Private member functions
	//
	//////////////////////////////////////////////////////////////////////////

	private PolygonAttributes getSubject()
	{
		try
		{
			// A subject of another type is treated like a missing one: the ClassCastException is
			// swallowed and null is returned.
			return ((PolygonAttributes)getInternalObject());
		}
		catch(ClassCastException e)
		{
			// Every caller turns this null into the invalid-object error (-6, 0).
			return (null);
		}
	}


	//////////////////////////////////////////////////////////////////////////
	//
	//	Private member variables
	//
	//////////////////////////////////////////////////////////////////////////

	private transient MGJMap m_parent;

}
