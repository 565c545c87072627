package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

import java.util.Properties;
import java.util.StringTokenizer;

public class LxRequestParser {
    private static final String STR_BADCHARS = com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes.noXlt("/:*?\"<>|");
    private static final String STR_PARENT_PATH = com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes.noXlt("..");
    /**
     * The limit applies to each path segment, not to the whole name.
     */
    private static final int MAX_FILENAMELEN = 255;

    public LxRequestParser() {
    }
    
    /********************************************************************
    * check if the input mwf string contains ':', '|', '<', '?',
    * '"', '*', and may not need (maybe '>').
    */
    public static int validateMWF(String mwfLayer)
    {
        if ( mwfLayer == null ) 
            return LxResultCode.LX_ERROR;
        //unix path
        if (mwfLayer.startsWith(java.io.File.separator))
            return LxResultCode.LX_ERROR;
        // Any of these characters anywhere in the name is counted as an extra token when delimiters
        // are returned, and the name is rejected.
        if ( new StringTokenizer(mwfLayer, STR_BADCHARS, true).countTokens() != new StringTokenizer(mwfLayer, STR_BADCHARS).countTokens() ) 
            return LxResultCode.LX_ERROR;

        StringTokenizer st = new StringTokenizer(mwfLayer, java.io.File.separator);
        String token = null;
        while(st.hasMoreTokens())
        {
            token = st.nextToken();
            //avoid malicious name like AAAA...AAAAA...AAA...
            if(token.length() > MAX_FILENAMELEN)
            {
                return LxResultCode.LX_ERROR;
            }
            //avoid upper directory
            if(token.equals(STR_PARENT_PATH))
            {
                return  LxResultCode.LX_ERROR;
            }
        }
        return LxResultCode.LX_SUCCESS;
    }
    
    /********************************************************************
    * validate the mwf name, parse the select statement and check that it
    * refers to the same mwf.
    */
    public static int parseSelect(String mwfLayer, String selectStatement, Properties sParameters) 
    {
        // The layer name is checked before the select statement is parsed.
        if(validateMWF(mwfLayer) != LxResultCode.LX_SUCCESS )
        {
            return LxResultCode.LX_ERROR;
        }
        int errno = LxResultCode.LX_SUCCESS;

        LxSelect lxSelect = new LxSelect(selectStatement);
        errno = lxSelect.parse(sParameters);

        // A non-zero parse result is passed back unchanged.
        if(errno != LxResultCode.LX_SUCCESS)
            return errno;
        // The MWF in the select must equal the layer name exactly, including case.
        if(mwfLayer != null && !mwfLayer.equals(lxSelect.getMWF()))
            return LxResultCode.LX_ERROR;
        return LxResultCode.LX_SUCCESS;
    }
}
