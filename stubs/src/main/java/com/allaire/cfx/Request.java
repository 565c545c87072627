// Stand-in for com.allaire.cfx.Request, the custom-tag (CFX) interface of the ColdFusion server,
// which no registry serves.
package com.allaire.cfx;

/**
 * The attributes that the page gave the tag.
 */
public interface Request
{
    boolean attributeExists(String name);

    String getAttribute(String name);
}
