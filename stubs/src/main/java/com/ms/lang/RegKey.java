// Stand-in for com.ms.lang.RegKey (the Windows registry as the Microsoft Java VM shows it), which
// no registry serves.
package com.ms.lang;

import java.util.NoSuchElementException;

/**
 * A key of the Windows registry. This machine has no registry, so no key exists: opening one
 * fails as opening a missing key does.
 */
public class RegKey
{
    public static final int LOCAL_MACHINE = 2;

    public RegKey(int root, String path)
    {
        throw new NoSuchElementException("registry key not found: " + path);
    }

    public String getStringValue(String name)
    {
        throw new NoSuchElementException("registry value not found: " + name);
    }
}
