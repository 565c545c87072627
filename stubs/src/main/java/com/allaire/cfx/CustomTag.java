// Stand-in for com.allaire.cfx.CustomTag, the custom-tag (CFX) interface of the ColdFusion server,
// which no registry serves.
package com.allaire.cfx;

/**
 * A custom tag: the server calls processRequest each time a page uses the tag.
 */
public interface CustomTag
{
    void processRequest(Request request, Response response) throws Exception;
}
