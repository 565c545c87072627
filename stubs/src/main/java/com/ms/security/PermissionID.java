// Stand-in for com.ms.security.PermissionID of the Microsoft Java VM (permission names of its
// policy engine), which no registry serves.
package com.ms.security;

/**
 * Names a permission that code asks the policy engine for.
 */
public class PermissionID
{
    public static final PermissionID FILEIO = new PermissionID();
    public static final PermissionID NETIO = new PermissionID();
    public static final PermissionID PRINTING = new PermissionID();
    public static final PermissionID PROPERTY = new PermissionID();
    public static final PermissionID REGISTRY = new PermissionID();
    public static final PermissionID UI = new PermissionID();

    private PermissionID()
    {
    }
}
