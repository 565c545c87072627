// Stand-in for netscape.security.PrivilegeManager of the Netscape browser VM, which no registry
// serves.
package netscape.security;

/**
 * The privilege manager of a VM that has no such privilege system: code runs with the rights the
 * Java platform gives it, so enabling a privilege changes nothing.
 */
public class PrivilegeManager
{
    /**
     * Never throws here, unlike Netscape's, which throws when the privilege is refused.
     */
    public static void enablePrivilege(String privilege)
    {
    }
}
