/*
 * Reads one string value from a fixed key under HKEY_LOCAL_MACHINE using the com.ms registry and
 * security classes, and returns null when the key or value cannot be read.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;
import com.ms.lang.RegKey;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

public class WinRegistrySearcher
{
    public static String findNetscapeHome()
    {
        String netscapeWindowsHome = null;

        try
        {
            // Registry access needs this permission asserted first; the finally block revokes it
            // on every path.
            PolicyEngine.assertPermission(PermissionID.REGISTRY);

            RegKey regkey = new RegKey(RegKey.LOCAL_MACHINE, Res.noXlt("SOFTWARE\\Autodesk\\MapGuide Viewer\\"));
            netscapeWindowsHome = regkey.getStringValue(Res.noXlt("NSUserDir"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            PolicyEngine.revertPermission(PermissionID.REGISTRY);
        }

        return netscapeWindowsHome;
    }
}
