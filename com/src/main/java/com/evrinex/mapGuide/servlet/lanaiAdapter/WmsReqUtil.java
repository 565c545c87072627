package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.common.WmsCapabilityXmlConst;
import com.evrinex.mapGuide.servlet.common.WmsRequestProcess;
import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsCapabilityXml;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsInitParam;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.Base64;
import com.evrinex.util.ISO8601Format;
import com.evrinex.util.PropertiesEx;
import com.evrinex.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Validates a WMS request held in a Properties map before an action is built. Each failed check
 * adds a message to the shared WmsServiceException and returns false. Some checks rewrite SRS,
 * FORMAT, TRANSPARENT, WIDTH or HEIGHT in the same Properties, which is then passed on to the
 * action.
 */
public class WmsReqUtil
{
	private Properties        m_prop;

	private WmsInitParam      m_initParam;

	private WmsServiceException m_wse;

	private final static String HandShakeKey = SxRes
			.noXlt("QQWRtaW4JQ2hhbmdlTWU=WQWRtaW4JQ2hhbmdlTWU=RtaW4JQ2hhbmdlTWU=QWRtaW4JQ2hhbmdlTWU=");

    private final static String layerDelim = SxRes.noXlt(",");

    private static final int m_bbox_param_count = 4;

    private final static String DEFAULT_STYLE = SxRes.noXlt("default");
    private final static char comma = 44;

	public WmsReqUtil(Properties prop, WmsInitParam initParam,
			WmsServiceException wse)
	{
		m_prop = prop;
		m_initParam = initParam;
		m_wse = wse;
	}

	/**
	 * Returns null when validation fails, and the reasons are then in the WmsServiceException. The
	 * request name is made canonical first so the exact comparisons in validation can match.
	 */
	public WmsAction getAction()
	{
		String action = getValidCaseAction(m_prop
				.getProperty(WmsServletParam.REQUEST));
		if (ValidateWmsAction(action))
		{
			return WmsActionFactory.createAction(action, m_initParam, m_wse, m_prop);
		}
		return null;
	}

	/**
	 * While the process is locked, only capability requests pass, and only if the GC document
	 * already exists. The admin requests are matched in upper case whatever isCaseSensitive says.
	 * The standard WMS requests must match the exact spelling produced by getValidCaseAction.
	 */
	private boolean ValidateWmsAction(String action)
	{
		if (action == null)
		{
			m_wse.AddException(LxRes.MSG_NO_REQUEST);
			return false;
		}
		else if (isProcessLocked())
		{
			if (action.equals(WmsServletParam.GETCAPABILITIY)
					|| action.equals(WmsServletParam.CAPABILITIY))
			{
				StringBuffer sb = new StringBuffer();
				if (!new File(sb.append(m_initParam.m_homeDirectory).append(
						WmsServletParam.GC_DOC).toString()).exists())
				{
					m_wse.AddException(LxRes.MSG_SERVER_BUSY);
					return false;
				}
			}
			else
			{
				m_wse.AddException(LxRes.MSG_SERVER_BUSY);
				return false;
			}
		}
		if (action.toUpperCase().equals(WmsServletParam.UPDATEAUTH))
		{
			return ValidateUpdateAuthParam();
		}
		else if (action.toUpperCase().equals(WmsServletParam.GETAUTH))
		{
			return ValidateKey();
		}
		else if (action.toUpperCase().equals(WmsServletParam.GETCDT))
		{
			return ValidateKey();
		}
		else if (action.toUpperCase().equals(WmsServletParam.POSTCDT))
		{
			return ValidateKey();
		}
		else if (action.toUpperCase().equals(WmsServletParam.CREATECAPABILTY))
		{
			return ValidateCreateCapablityParam();
		}
		else if (action.toUpperCase().equals(WmsServletParam.GETMWFLIST))
		{
			return ValidateKey();
		}
		else if (action.equals(WmsServletParam.GETCAPABILITIY)
				|| action.equals(WmsServletParam.CAPABILITIY))
		{
			return ValidateGetCapablityParam();
		}
		else if (action.equals(WmsServletParam.GETMAP)
				|| action.equals(WmsServletParam.MAP))
		{
			return ValidateGetMapParam(false);
		}
		else if (action.equals(WmsServletParam.GETFEATUREINFO))
		{
			return ValidateGetMapParam(true);
		}
		else
		{
			m_wse.AddException(new StringBuffer().append(
					LxRes.MSG_UNSUPPORTED_REQUEST).append(action).toString());
			return false;
		}
	}

	/**
	 * This methos is to check the presence of proper parameters as well as
	 * update.sequence parameter
	 * 
	 * @return true if all required parameters ara available , false otherwise
	 */
	private boolean ValidateGetCapablityParam()
	{
		//check service
		String serv = m_prop.getProperty(WmsServletParam.SERVICE);
		// A blank SERVICE counts as absent, and an absent SERVICE is accepted.
		if (serv != null && serv.trim().length() == 0)
			serv = null;
		if (!m_initParam.isCaseSensitive && serv != null)
			serv = serv.toUpperCase();
		if (serv != null && !serv.equals(WmsServletParam.OGC_WMS))
		{
			m_wse.AddException(LxRes.MSG_INVALIDSERVICE);
			return false;
		}
		if (validateUpdateSeq() == false)
			return false;
		return true;
	}

	private boolean ValidateCapablityParam()
	{
		Properties prop = m_prop;
		String wmtver = prop.getProperty(WmsServletParam.WMTVER);

		if (wmtver == null || !wmtver.equals(WmsServletParam.OGC_WMS))
		{
			//report error message
			m_wse.AddException(LxRes.MSG_INVALIDSERVICE);
			return false;
		}
		else
		{
			String ver = prop.getProperty(WmsServletParam.VERSION);
			if (ver != null && ver.length() > 0)
			{
				if (ver.equals(WmsServletParam.WMS1_1_1))
				{
					if (validateUpdateSeq() == false)
						return false;
					return true;
				}
				else
				{
					m_wse.AddException(LxRes.MSG_INVALIDVERSION);
					return false;
				}
			}
		}
		if (validateUpdateSeq() == false)
			return false;
		return true;
	}

	/**
	 * 
	 * @return true if parameter are valid false otherwise
	 */

	private boolean ValidateCreateCapablityParam()
	{
		// Credentials are checked before KEY, so a bad user or password is reported even when KEY
		// is also wrong.
		Properties prop = m_prop;
		String usr = prop.getProperty(LxServletInit.USERID);
		String pwd = prop.getProperty(LxServletInit.PASSWORD);

		boolean isValidParam = authenticate(usr, pwd);
		if (isValidParam)
			isValidParam = ValidateKey();
		return isValidParam;
	}

	/**
	 * USERID and PASSWORD only need to be present here; they are not compared with the user file,
	 * and KEY decides.
	 */
	private boolean ValidateUpdateAuthParam()
	{
		Properties prop = m_prop;
		String usr = prop.getProperty(LxServletInit.USERID);
		String pwd = prop.getProperty(LxServletInit.PASSWORD);

		if (usr == null || pwd == null)
		{
			m_wse.AddException(LxRes.MSG_INVALID_USER);
			return false;
		}
		return ValidateKey();
	}

	/**
	 * Gets the date/time of most recent update from capability document.
	 * 
	 * @return ISO8601 encoded date/time.
	 * @throws WmsException
	 */
	private String getLastUpdateDateTime() throws WmsException
	{
		// The value comes from the root element of the CDT document. DOM getAttribute gives an
		// empty string when the attribute is absent, which validateUpdateSeq treats as no current
		// sequence.
		String retval = null;
		Document serviceXML = null;

		try
		{
			StringBuffer sb = new StringBuffer();
			serviceXML = WmsCapabilityXml.readXmlData(sb.append(
					m_initParam.m_homeDirectory).append(WmsServletParam.CDT_DOC)
					.toString());

			retval = serviceXML.getDocumentElement().getAttribute(WmsCapabilityXmlConst.updateSequence);
		}
		catch (WmsException wmsExp)
		{

			throw new WmsException(wmsExp.getMessage(), wmsExp);
		}
		return retval;
	}

	/**
	 * This methos is to check the presence of proper parameters as well as
	 * update.sequence parameter
	 * 
	 * if update sequence is provided then its valid patter name is be checked
	 * against the latest update sequence name from the CDT
	 * 
	 * @return true if parameter is not specified or valid false otherwise
	 */
	private boolean validateUpdateSeq()
	{
		// An UPDATESEQUENCE equal to the CDT's is reported as CurrentUpdateSequence, and a later
		// one as InvalidUpdateSequence. An earlier one passes, as does a request where either side
		// is missing. A value that does not parse with the ISO 8601 pattern, or a CDT that cannot
		// be read, fails the check.
		boolean bError = false;
		Properties prop = m_prop;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO8601Format.formatStr);
		Date requestedUpdateSeq = null, currentCdtUpdateSeq = null;
		try
		{
			String paramUpdateSeq = prop.getProperty(WmsServletParam.UPDATESEQUENCE);
			if (paramUpdateSeq != null && paramUpdateSeq.length() > 0)
			{
				requestedUpdateSeq = simpleDateFormat.parse(prop.getProperty(WmsServletParam.UPDATESEQUENCE));
			}
			paramUpdateSeq = getLastUpdateDateTime();

			if (paramUpdateSeq != null && paramUpdateSeq.length() > 0)
			{
				currentCdtUpdateSeq = simpleDateFormat.parse(paramUpdateSeq);
			}
		}
		catch (ParseException parseExp)
		{
			m_wse.AddException(parseExp.getMessage());
			m_wse.writeTraceToLog(parseExp);
			bError = true;
		}
		catch (WmsException wmsExp)
		{
			m_wse.AddException(wmsExp.getMessage());
			m_wse.writeTraceToLog(wmsExp);
			bError = true;
		}
		finally
		{
			// The result is decided in finally, so the caught errors and the normal path all
			// return from here.
			if (bError)
				return false;
			if (requestedUpdateSeq != null && currentCdtUpdateSeq != null)
			{
				if (requestedUpdateSeq.compareTo(currentCdtUpdateSeq) == 0)
				{
					m_wse.AddException(LxRes.MSG_CURRUPDATESEQ,
							WmsCapabilityXmlConst.CurrentUpdateSequence);
					return false;
				}
				else if (requestedUpdateSeq.after(currentCdtUpdateSeq))
				{
					m_wse.AddException(LxRes.MSG_INVALIDUPDATESEQ,
							WmsCapabilityXmlConst.InvalidUpdateSequence);
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Authenticate the user and password provided with user and password file.
	 * 
	 * @param reqUserId
	 *            Login User Id
	 * @param reqPassword
	 *            login pasword
	 */

	public boolean authenticate(String reqUserId, String reqPassword)
	{
		// Null credentials fail before the file is opened. The file is read with one read of at
		// most 1024 bytes and Base64-decoded, and text after the first tab is the password. Any
		// failure, including an empty file or a missing tab, adds a message and returns false.
		int read = 0;
		byte buffer[] = new byte[1024];
		byte dbbuffer[] = null;
		if (reqUserId == null || reqPassword == null)
		{
			m_wse.AddException(LxRes.MSG_INVALID_USER);
			return false;
		}
		try
		{
			// the user file holds "user<TAB>password" encoded in Base64
			{
				StringBuffer sb = new StringBuffer();
				FileInputStream userDataFile = new FileInputStream(sb.append(
						m_initParam.m_homeDirectory).append(
						LxServletInit.USERFILE).toString());
				read = userDataFile.read(buffer);
				userDataFile.close();
				if (read > 0)
				{
					dbbuffer = Base64.decode(buffer, 0, read);
				}
				String dbuser = new String(dbbuffer);
				int pos = dbuser.indexOf(SxRes.noXlt('\t'));
				String usr = dbuser.substring(0, pos);
				String pwd = dbuser.substring(pos + 1);

				if (reqUserId.equals(usr) && reqPassword.equals(pwd))
				{
					return true;
				}
				else
					m_wse.AddException(LxRes.MSG_INVALID_USER);
			}
		}
		catch (FileNotFoundException e)
		{
			m_wse.AddException(e.getMessage());
		}
		catch (IOException e)
		{
			m_wse.AddException(e.getMessage());
		}
		catch (Exception e)
		{
			m_wse.AddException(e.toString());
		}
		return false;
	}

	/**
	 * Passes only when KEY equals HandShakeKey exactly, and adds no message on failure.
	 */
	private boolean ValidateKey()
	{

		String key = m_prop.getProperty(WmsServletParam.KEY);
		if (key != null && key.length() > 0)
		{
			if (key.equals(HandShakeKey))
				return true;
		}
		return false;
	}

	/**
	 * Validate version, layers, SRS, BBOX, styles, format and size of a
	 * GetMap request, plus query layers, X/Y and info format of a
	 * GetFeatureInfo request
	 * 
	 * @param isGetFeatureInfo
	 *            true for a GetFeatureInfo request
	 * @return true if all parameters are valid
	 */
	private boolean ValidateGetMapParam(boolean isGetFeatureInfo)
	{
        // Both the CDT and the layers document are read on every call, and the checks below stop
        // at the first failure, so only one message is reported. hasRequiredGetMapParam must run
        // first, because the later checks parse BBOX, WIDTH, HEIGHT and LAYERS without null
        // checks.
        String cdtPath = null;
        String layersPath = null;
        Document doc = null;
        Document layersDoc = null;
        StringBuffer sb = new StringBuffer();
        cdtPath = sb.append(m_initParam.m_homeDirectory).append(WmsServletParam.CDT_DOC).toString();
        sb = new StringBuffer();
        layersPath = sb.append(m_initParam.m_homeDirectory).append(WmsServletParam.LAYERSXML).toString();
        try
	    {
	        doc = WmsCapabilityXml.readXmlData(cdtPath);
	    	layersDoc = WmsCapabilityXml.readXmlData(layersPath);
	    }
	    catch (WmsException wmsExp)
	    {
	        m_wse.AddException(wmsExp.toString());
	    	return false;
	    }
        if (doc == null || layersDoc == null)
    	{
    		return false;
    	}
        if ( !hasRequiredGetMapParam(isGetFeatureInfo)
        	|| !isValidVersion()
        	|| !areAllLayersValid(layersDoc) 
        	|| !isSrsValidForAllLayers(doc,layersDoc) 
        	|| !isValidBBOX() 
        	|| !isValidStyle()
        	|| !isValidFormat(doc)
    		|| !isValidWidthHeight())
        {
            return false;
        }
        // This runs after isValidWidthHeight, which has already rewritten WIDTH and HEIGHT as
        // integers. isValidXY parses them with Integer.parseInt, so a request WIDTH of 256.7
        // reaches it as 256.
        if (isGetFeatureInfo)
        {
            if (!isQueryLayersValid(layersDoc) || !isValidXY() 
            	|| !isInfoFormatValid(doc) )
            {
                return false;
            }
        }

		return true;
	}

	/**
	 * Check whether process is already locked by any pending operation
	 * 
	 * @return true if locked or if the lock could not be checked
	 */
	private boolean isProcessLocked()
	{
		// This starts as true, so a lock check that throws counts as locked.
		boolean isLocked = true;

		try
		{
			isLocked = WmsRequestProcess.checklock(m_initParam.m_homeDirectory);
		}
		catch (WmsException wmsExp)
		{
			m_wse.AddException(wmsExp.toString());
		}

		return isLocked;
	}

	/**
	 * Maps a request name to the canonical spelling when requests are not
	 * case sensitive
	 * 
	 * @param action
	 * @return the canonical request name, or the given one
	 */
	private String getValidCaseAction(String action)
	{
		// Only the standard WMS request names are mapped, and only when requests are not case
		// sensitive. Other names, null and empty strings are returned unchanged.
		String validaction = null;
		validaction = action;
		if (!m_initParam.isCaseSensitive && action != null
				&& action.length() > 0)
		{
			if (action.toUpperCase().equals(
					WmsServletParam.GETCAPABILITIY.toUpperCase()))
				validaction = WmsServletParam.GETCAPABILITIY;
			else if (action.toUpperCase().equals(
					WmsServletParam.CAPABILITIY.toUpperCase()))
				validaction = WmsServletParam.CAPABILITIY;
			else if (action.toUpperCase().equals(
					WmsServletParam.MAP.toUpperCase()))
				validaction = WmsServletParam.MAP;
			else if (action.toUpperCase().equals(
					WmsServletParam.GETMAP.toUpperCase()))
				validaction = WmsServletParam.GETMAP;
			else if (action.toUpperCase().equals(
					WmsServletParam.GETFEATUREINFO.toUpperCase()))
				validaction = WmsServletParam.GETFEATUREINFO;
		}
		return validaction;

	}

	/**
	 * Only the default style is accepted; the number of styles must match the
	 * number of layers
	 * 
	 * @return true if styles are valid
	 */
	private boolean isValidStyle()
	{
		// An absent or blank STYLES passes. The style count is commas plus one, so empty entries
		// count: STYLES ",default" counts as two. The name check skips empty entries and compares
		// the rest with default, ignoring case.
		Properties prop = m_prop;
		String styles = prop.getProperty(WmsServletParam.STYLES);
		if (styles != null && styles.trim().length() > 0)
		{
		    String lrs = prop.getProperty(WmsServletParam.LAYERS);
		    String styval = null;
		    StringTokenizer layertoks = new StringTokenizer(lrs,layerDelim);
		    StringTokenizer styletoks = new StringTokenizer(styles,layerDelim);
		    int pos = -1, commaCount = 1;
	        int len = styles.length();
	        char[] styleval = styles.toCharArray();
	        for (pos = 0; pos < len; pos++)
	        { 
	            if (styleval[pos] == comma) 
	                commaCount = commaCount+1; 
            } 
	        while(styletoks.hasMoreElements())
	        {
	        	styval = (String)styletoks.nextElement();
	        	if( !(styval == null) && styval.trim().length() > 0 ){
		        	if ( !styval.equalsIgnoreCase(DEFAULT_STYLE) )
		        	{	
		        		m_wse.AddException(new StringBuffer().append
						(LxRes.MSG_INVALID_STYLE_PARAM).append(styval).toString(),WmsCapabilityXmlConst.StyleNotDefined);
				    return false;
		        	}
		        }
	        	
	        }
	        //validate the style buffer
	        if( layertoks.countTokens() != commaCount )
	        { 
        		m_wse.AddException(LxRes.MSG_INVALID_STYLE_COUNT);
			    return false;
	        }
		}
		return true;
	}

	/**
	 * @return true if the requested version is supported
	 */
	private boolean isValidVersion()
	{
		Properties prop = m_prop;
		String ver = prop.getProperty(WmsServletParam.VERSION);
		boolean isValid = false;
		if (ver != null && ver.length() > 0)
		{
			if (ver.equals(WmsServletParam.WMS1_1_1))
			{
				isValid = true;
			}
			else
			{
				String wmtver = prop.getProperty(WmsServletParam.WMTVER);
				if (wmtver != null && wmtver.length() > 0)
				{
					if (wmtver.equals(WmsServletParam.WMS1_0_0))
						isValid = true;
					else
					{
						//report error message
						m_wse.AddException(LxRes.MSG_INVALIDVERSION);
					}
				}
			}
		}
		if (!isValid)
		{
			//report error message for not specified or invalid version
			m_wse.AddException(LxRes.MSG_INVALIDVERSION);
		}
		return isValid;
	}

	/**
	 * @return true if bbox is valid , false otherwise
	 */
	private boolean isValidBBOX()
	{
		// BBOX must be exactly four comma-separated numbers, read as x1,y1,x2,y2, with x2 greater
		// than x1 and y2 greater than y1. 0,0,10,5 passes, while 10,0,10,5 fails on zero width.
		// Empty entries are skipped, so 0,,0,10,5 also passes.
		Properties prop = m_prop;
		StringTokenizer toks = null;

		String delim = layerDelim;
		String bbox = prop.getProperty(WmsServletParam.BBOX);
		toks = new java.util.StringTokenizer(bbox, delim);
		if (toks.countTokens() != m_bbox_param_count)
		{
			m_wse.AddException(new StringBuffer().append(
					LxRes.MSG_INVALID_BBOX).append(bbox).toString());
			return false;
		}
		double coords[] = new double[4];
		for (int index = 0; index < coords.length; index++)
		{
			try
			{
				coords[index] = Double.parseDouble((String) toks.nextElement());
			}
			catch (NumberFormatException nfe)
			{
				m_wse.AddException(new StringBuffer().append(
						LxRes.MSG_INVALID_BBOX).append(bbox).toString());
				return false;
			}
		}

		if (coords[2] - coords[0] <= 0.0 || coords[3] - coords[1] <= 0.0)
		{
			m_wse.AddException(new StringBuffer().append(LxRes.MSG_INVALID_BBOX_RANGE).append(bbox).toString());
			return false;
		}
		return true;
	}

	/**
	 * Validate query_layers param value list, to check whether all layer
	 * referred in this list are queryabel.
	 * 
	 * @return true if query_layer param value list is valid ,ie all layers are
	 *         queryable , false if not
	 */
	private boolean isQueryLayersValid(Document layersDoc)
	{
		// Every QUERY_LAYERS entry must appear in LAYERS and be queryable in the layers document.
		// Membership is an exact string match whatever isCaseSensitive says.
		Properties prop = m_prop;
		String lrs = prop.getProperty(WmsServletParam.LAYERS);
		StringTokenizer toks = null;
		Vector LayerVec = new Vector();
		String tok = null;
		toks = new StringTokenizer(lrs, layerDelim);
		while (toks.hasMoreElements())
		{
			tok = (String) toks.nextElement();
			if (tok != null && tok.length() > 0)
				LayerVec.addElement(tok);
		}
		String qlayer = (prop

				.getProperty(WmsServletParam.QUERY_LAYERS));

		if (qlayer == null || qlayer.trim().length() == 0)
		{
			m_wse.AddException(LxRes.MSG_NO_QUERY_LAYERS);
			return false;
		}

		StringTokenizer token = new StringTokenizer(qlayer, layerDelim);

		if (token == null)
			return false;
		else if (token.countTokens() == 0)
			return false;
		String layer;
		while (token.hasMoreElements())
		{
			layer = (String) token.nextElement();
			if (!LayerVec.contains(layer))
			{
				m_wse.AddException(new StringBuffer().append(
						LxRes.MSG_INVALID_QUERY_LAYER).append(layer)
						.toString(), WmsCapabilityXmlConst.LayerNotDefined);
				return false;
			}
			if (!WmsCapabilityXml.isLayerQueryable(layersDoc, layer))
			{
				m_wse.AddException(new StringBuffer().append(
						LxRes.MSG_LAYER_NOT_QUERYABLE).append(layer)
						.toString(), WmsCapabilityXmlConst.LayerNotQueryable);
				return false;
			}
		}
		return true;

	}

	/**
	 * An absent or empty INFO_FORMAT passes. One that is given must be listed in the CDT and also
	 * be one of the three OGC feature info MIME types, compared ignoring case.
	 */
	private boolean isInfoFormatValid(Document doc)
	{
		Properties prop = m_prop;

		String infoFormat = prop.getProperty(WmsServletParam.INFO_FORMAT);
		if (infoFormat != null && infoFormat.length() > 0)
		{
			if (!WmsCapabilityXml.validateGetFeatureInfoFormat(doc, infoFormat,
					m_initParam.isCaseSensitive))
			{
				m_wse.AddException(StringUtil.format(
						LxRes.MSG_INVALID_REQUEST_PARAMETER,
						WmsServletParam.INFO_FORMAT, infoFormat),
						WmsCapabilityXmlConst.InvalidFormat);
				return false;
			}
			if (!infoFormat
					.equalsIgnoreCase(WmsServletParam.OGC_FEATUREINFO_MIME_TYPE)
					&& !infoFormat
							.equalsIgnoreCase(WmsServletParam.OGC_FEATUREINFO_MIME_TYPE_XML)
					&& !infoFormat
							.equalsIgnoreCase(WmsServletParam.OGC_FEATUREINFO_MIME_TYPE_HTML))
			{
				m_wse.AddException(StringUtil.format(
						LxRes.MSG_INVALID_REQUEST_PARAMETER,
						WmsServletParam.INFO_FORMAT, infoFormat),
						WmsCapabilityXmlConst.InvalidFormat);
				return false;

			}
		}

		return true;
	}

	/**
	 * TO Check all layers refered in the layers value list are valid , ie
	 * supported by the map sheet service , Layer definitions are
	 * seached in the given layers document
	 * 
	 * @return true if all layers are valid , false otherwise
	 */
	private boolean areAllLayersValid(Document doc)
	{
		// Empty tokens are skipped, so LAYERS a,,b checks only a and b.
		Properties prop = m_prop;
		String lrs = prop.getProperty(WmsServletParam.LAYERS);
		if (lrs == null || lrs.trim().length() == 0)
		{
			m_wse.AddException(LxRes.MSG_NO_LAYERS_PARAM);
			return false;
		}
		else
		{
			StringTokenizer toks = null;
			toks = new StringTokenizer(lrs, layerDelim);
			String tok = null;
			while (toks.hasMoreElements())
			{
				tok = (String) toks.nextElement();
				if (!WmsCapabilityXml.isValidLayer(doc, tok))
				{
					m_wse.AddException(new StringBuffer().append(
							LxRes.MSG_INVALID_LAYER).append(tok).toString(),
							WmsCapabilityXmlConst.LayerNotDefined);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Validate all layers listed in layers param value list against refered srs
	 * in the SRS param value.
	 * 
	 * @return true if all layers support the SRS listed
	 */
	private boolean isSrsValidForAllLayers(Document doc, Document layersDoc)
	{
		// srs is read once, so every layer is checked against the requested value. isValidSRS may
		// overwrite SRS in m_prop, so the value left for drawing is the one set by the last layer
		// that rewrote it.
		Properties prop = m_prop;
		String srs = prop.getProperty(WmsServletParam.SRS);
		if (srs == null || srs.length() == 0)
		{
			m_wse.AddException(LxRes.MSG_NO_SRS_PARAM);
			return false;
		}
		else
		{
			String lrs = prop.getProperty(WmsServletParam.LAYERS);
			StringTokenizer toks = null;
			toks = new StringTokenizer(lrs, layerDelim);
			String tok = null;
			while (toks.hasMoreElements())
			{
				tok = (String) toks.nextElement();
				if (!isValidSRS(tok, srs, doc, layersDoc))
				{
					m_wse.AddException(new StringBuffer().append(
							LxRes.MSG_INVALID_SRS).append(tok).toString(),
							WmsCapabilityXmlConst.InvalidSRS);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * check whether the srs is supported by the layer.
	 * 
	 * @param layer
	 *            Layer name which is to be checked
	 * @param srs
	 *            requested SRS
	 * @param cdtdoc
	 *            Capability xml document
	 * @param layersdoc
	 *            Layers xml document
	 * @return true if SRS is supported for the layer
	 */
	private boolean isValidSRS(String layer, String srs, Document cdtdoc,
			Document layersdoc)
	{
		// There are three tries in order. First, the requested SRS is looked up as a value in the
		// m_configIni properties file, and its key is checked in the layers document, always case
		// sensitively. Second, the requested SRS is checked in the CDT and replaced by the layer's
		// first SRS from the layers document. Third, the requested SRS is checked directly in the
		// layers document, which leaves SRS unchanged.
		boolean validsrs = false;
		//logic for MGC to WMS
		String srs_mapping = m_initParam.m_configIni;
		String mgSrs = findSRSMapping(srs_mapping, srs,
				m_initParam.isCaseSensitive);
		if (mgSrs != null && mgSrs.trim().length() > 0)
		{
			validsrs = WmsCapabilityXml.isValidSrsForALayer(layersdoc, layer,
					mgSrs, true);
		}
		if (validsrs) // set in properties for drawing map
		{
			m_prop.setProperty(WmsServletParam.SRS, mgSrs);
		}
		if (!validsrs) {
			validsrs = WmsCapabilityXml.isValidSrsForALayer(cdtdoc, layer, srs,
					m_initParam.isCaseSensitive);
			if (validsrs) {
				// A CDT match is dropped when the layers document lists no SRS for the layer, so
				// the third try still runs.
				String atlasSRS = findSrsInLayersXml(layersdoc, layer);
				if (atlasSRS != null && atlasSRS.length() > 0)
					m_prop.setProperty(WmsServletParam.SRS, atlasSRS);
				else
					validsrs = false;
			}
			if (!validsrs) {
				validsrs = WmsCapabilityXml.isValidSrsForALayer(layersdoc,
						layer, srs, m_initParam.isCaseSensitive);
			}
		}
		return validsrs;
	}
    /**
     * Returns the first SRS listed for the layer, or null if none is listed.
     */
    private String findSrsInLayersXml(Document layersdoc, String layer)
    {
    	String Srs = null;
    	Vector Srsvec = WmsCapabilityXml.findSrsForALayerNode(layersdoc,
    			WmsCapabilityXml.findNodeByLayer(layersdoc, layer));
    	for(int i=0;i<Srsvec.size();i++)
    	{
    		Srs =(String)Srsvec.elementAt(i);
    		break;
    	}
		return Srs;
	}

	/**
	 * The file maps a key to an SRS, and the search runs in reverse, from value to key. The first
	 * key from keys() whose value matches is returned, or null if none matches.
	 */
	private String findSRSMapping(String fileName, String srs,
			boolean iscaseSensitive)
	{
		String mapSRS = null;
		PropertiesEx pe = PropertiesEx.loadPropertiesFile(fileName);
		String key = null;
		String value = null;
		Enumeration enu = pe.keys();
		while (enu.hasMoreElements())
		{
			key = (String) enu.nextElement();
			value = pe.getProperty(key);
			boolean isFound = false;
			if (!iscaseSensitive)
			{
				if (value.equalsIgnoreCase(srs))
				{
					isFound = true;
				}
			}
			else
			{
				if (value.equals(srs))
				{
					isFound = true;
				}
			}
			if (isFound)
			{
				mapSRS = key;
				break;
			}
		}
		return mapSRS;
	}

	/**
	 * Validate existence of all required parameters for GetMap operation
	 * Parameters : SRS, STYLES, LAYERS, FORMAT, WIDTH, HEIGHT, VERSION and
	 * BBOX; for GetFeatureInfo also QUERY_LAYERS, X and Y
	 * 
	 * @return true all required parameters are there
	 */
	private boolean hasRequiredGetMapParam(boolean isGetFeatureInfo)
	{
		// This checks presence only: empty values pass here and are judged by the later checks.
		// STYLES is not required for GetFeatureInfo.
		Properties prop = m_prop;
		//	check srs
		if (!prop.containsKey(WmsServletParam.SRS))
		{
			m_wse.AddException(LxRes.MSG_NO_SRS_PARAM);
			return false;
		}
		//	check styles
		if (isGetFeatureInfo == false
				&& !prop.containsKey(WmsServletParam.STYLES))
		{
			m_wse.AddException(LxRes.MSG_NO_STYLE_PARAM);
			return false;
		}
		//	check layers
		if (!prop.containsKey(WmsServletParam.LAYERS))
		{
			m_wse.AddException(LxRes.MSG_NO_LAYERS_PARAM);
			return false;
		}
		//	check format
		if (!prop.containsKey(WmsServletParam.FORMAT))
		{
			m_wse.AddException(LxRes.MSG_NO_FORMAT_PARAM);
			return false;
		}
		// check for width
		if (!prop.containsKey(WmsServletParam.WIDTH))
		{
			m_wse.AddException(LxRes.MSG_NO_WIDTH_PARAM);
			return false;
		}
		// check for height
		if (!prop.containsKey(WmsServletParam.HEIGHT))
		{
			m_wse.AddException(LxRes.MSG_NO_HEIGHT_PARAM);
			return false;
		}
		//		check for version
		if (!prop.containsKey(WmsServletParam.VERSION))
		{
			m_wse.AddException(LxRes.MSG_NO_VERSION_PARAM);
			return false;
		}
		//		 check for bbox
		if (!prop.containsKey(WmsServletParam.BBOX))
		{
			m_wse.AddException(LxRes.MSG_NO_BBOX_PARAM);
			return false;
		}
		if (isGetFeatureInfo)
		{
			// check for query layers, x and y
			if (!prop.containsKey(WmsServletParam.QUERY_LAYERS))
			{
				m_wse.AddException(LxRes.MSG_NO_QUERY_LAYERS);

				return false;
			}
			if (!prop.containsKey(WmsServletParam.X))
			{
				m_wse.AddException(LxRes.MSG_NO_X_PARAM);

				return false;
			}
			if (!prop.containsKey(WmsServletParam.Y))
			{
				m_wse.AddException(LxRes.MSG_NO_Y_PARAM);
				return false;
			}
		}

		return true;
	}

	/**
	 * Validate the image format of output map; image/jpg is turned into
	 * image/jpeg and a jpeg map is never transparent
	 * 
	 * @return true if the format is valid
	 */
	private boolean isValidFormat(Document doc)
	{
		// The format must be listed in the CDT and also be image/png, image/png8 or image/jpeg,
		// ignoring case. image/jpg passes when the CDT lists it, and is rewritten to image/jpeg
		// before the list check.
		Properties prop = m_prop;

		String format = prop.getProperty(WmsServletParam.FORMAT);
		WmsCapabilityXml.findGetMapFormat(doc);
		if (format == null || format.length() == 0)
		{
			m_wse.AddException(LxRes.MSG_NO_FORMAT_PARAM);
			return false;
		}
		boolean valid = WmsCapabilityXml.validateGetMapFormat(doc, format,
				m_initParam.isCaseSensitive);

		if (valid)
		{
			if (format.equalsIgnoreCase("image/jpg"))
			{
				prop.setProperty(WmsServletParam.FORMAT,LxRes.noXlt("image/jpeg"));
				format = LxRes.noXlt("image/jpeg");
			}

		}
		
		if (valid && !format.equalsIgnoreCase("image/png")
				&& !format.equalsIgnoreCase("image/png8")
				&& !format.equalsIgnoreCase("image/jpeg")){
			m_wse.AddException(new StringBuffer().append(LxRes.INVALID_FORMAT)
					.append(LxRes.noXlt( " : ")).append(format).toString(),
					WmsCapabilityXmlConst.InvalidFormat);
			return false;
		}
		// JPEG has no transparency, so TRANSPARENT is forced to FALSE for it.
		if(format.equalsIgnoreCase("image/jpeg"))
			prop.setProperty(WmsServletParam.TRANSPARENT,"FALSE");
		
		if (!valid){
			m_wse.AddException(new StringBuffer().append(LxRes.INVALID_FORMAT)
					.append(LxRes.noXlt( " : ")).append(format).toString(),
					WmsCapabilityXmlConst.InvalidFormat);
			return false;
		}
		return true;

	}

	/**
	 * Validate the image WIDTH and HEIGHT of output map against the raster
	 * limits; both are stored back as integers
	 * 
	 * @return true if width and height are in range
	 */
	private boolean isValidWidthHeight()
	{
		// Values are parsed as doubles, truncated toward zero and written back as integers before
		// the range check, even when the check then fails. For example, 255.9 becomes 255, and
		// that is what the range check and later steps see.
		Properties prop = m_prop;

		StringBuffer strError = new StringBuffer(LxRes.INVALID_WIDTH_HEIGHT);
		strError.append(m_initParam.m_mgRasterWidthMin);
		strError.append(LxRes.noXlt( ".."));
		strError.append(m_initParam.m_mgRasterWidthMax);

		int width = 0;
		int height = 0;
		try
		{
			width = (int) Double.parseDouble(prop
					.getProperty(WmsServletParam.WIDTH));
			height = (int) Double.parseDouble(prop
					.getProperty(WmsServletParam.HEIGHT));
			m_prop.setProperty(WmsServletParam.WIDTH, Integer.toString(width));
			m_prop.setProperty(WmsServletParam.HEIGHT, Integer.toString(height));

			if (width < m_initParam.m_mgRasterWidthMin || width > m_initParam.m_mgRasterWidthMax
					|| height < m_initParam.m_mgRasterHeightMin
					|| height > m_initParam.m_mgRasterHeightMax)
			{
				m_wse.AddException(strError.toString());
				return false;
			}
		}
		catch (NumberFormatException nan)
		{
			m_wse.AddException(strError.toString());
			return false;
		}
		return true;

	}

	/**
	 * X and Y may be fractional and the range is inclusive at both ends, so an X equal to WIDTH
	 * passes.
	 */
	private boolean isValidXY()
	{
		Properties prop = m_prop;
		double x;
		double y;
		int width;
		int height;
		try
		{
			width = Integer.parseInt(prop.getProperty(WmsServletParam.WIDTH));
			height = Integer
					.parseInt(prop.getProperty(WmsServletParam.HEIGHT));
			x = Double.parseDouble(prop.getProperty(WmsServletParam.X));
			y = Double.parseDouble(prop.getProperty(WmsServletParam.Y));
			if (x < 0 || x > width || y < 0 || y > height)
			{
				m_wse.AddException(LxRes.MSG_INVALID_XY);
				return false;
			}
		}
		catch (NumberFormatException nan)
		{
			m_wse.AddException(LxRes.MSG_INVALID_XY);
			return false;
		}
		return true;
	}
}
