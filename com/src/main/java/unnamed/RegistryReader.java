/*
 * Reads the NSUserDir string from a registry key through the com.ms registry and security classes,
 * and returns null if anything fails.
 */
package unnamed;

import com.ms.lang.RegKey;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

public class RegistryReader {

    public static String readUserDir() {
        String userDir = null;
        try {
            PolicyEngine.assertPermission(PermissionID.REGISTRY);
            return new RegKey(
                    2,
                    Messages.identity("SOFTWARE\\Autodesk\\MapGuide Viewer\\")).getStringValue(
                    Messages.identity("NSUserDir"));
        } catch (Exception e) {
            e.printStackTrace();
            return userDir;
        } finally {
            // Runs after either return, so the registry permission asserted above is reverted.
            PolicyEngine.revertPermission(PermissionID.REGISTRY);
        }
    }
}
