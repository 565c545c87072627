// Stand-in for com.allaire.cfx.Response, the custom-tag (CFX) interface of the ColdFusion server,
// which no registry serves.
package com.allaire.cfx;

/**
 * Where the tag writes its output, into the page in place of the tag.
 */
public interface Response
{
    void write(String output);
}
