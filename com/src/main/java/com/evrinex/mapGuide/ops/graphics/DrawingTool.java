package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.util.dev.NotImplementedException;

/// <summary>Base class for drawing tools such as brushes.</summary>

class DrawingTool
{
    /**
     * Holds no state; subclasses carry all tool settings.
     */
    public DrawingTool()
    {}

    /// <summary>Tells whether the tool is shared by multiple objects; not implemented.</summary>

    public boolean isShared()
    {
        NotImplementedException.raise();
        return false;
    }
}
