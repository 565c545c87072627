/*
 * Contract for an action that handles one HTTP servlet request, writes to its response and returns
 * a boolean result.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WmsAction {
    public boolean execute(HttpServletRequest request,HttpServletResponse response)
        throws ServletException , IOException;
}
