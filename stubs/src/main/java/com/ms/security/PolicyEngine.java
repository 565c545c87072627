// Stand-in for com.ms.security.PolicyEngine of the Microsoft Java VM, which no registry serves.
package com.ms.security;

/**
 * The policy engine of a VM that has no such permission system: code runs with the rights the
 * Java platform gives it, so asserting or reverting a permission changes nothing.
 */
public class PolicyEngine
{
    public static void assertPermission(PermissionID id)
    {
    }

    public static void revertPermission(PermissionID id)
    {
    }
}
