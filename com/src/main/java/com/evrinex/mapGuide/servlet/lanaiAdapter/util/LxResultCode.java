package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

/**
    Result codes, only two possible codes at present
*/
public class LxResultCode {
    /**
           LX_SUCCESS no error
    */
    public static final int LX_SUCCESS = 0;
    /**
         LX_ERROR error
    */
    public static final int LX_ERROR   = -1;

}
