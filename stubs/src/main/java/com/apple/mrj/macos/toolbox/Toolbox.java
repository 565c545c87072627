// Stand-in for com.apple.mrj.macos.toolbox.Toolbox of Apple's Mac OS Runtime for Java, which no
// registry serves.
package com.apple.mrj.macos.toolbox;

/**
 * The Mac OS toolbox; callers hold LOCK while they print, so that no two threads use the toolbox
 * at once.
 */
public class Toolbox
{
    public static final Object LOCK = new Object();
}
