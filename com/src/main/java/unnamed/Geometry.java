package unnamed;

import java.util.Vector;

/**
    A drawable geometry made of components.
*/
public interface Geometry {

    /// @return components of this geometry
    public Vector getComponents();

    /// @return number of components
    public int getComponentCount();

    /// @return bounds rectangle for geometry
    public FloatRectangle2 getBounds();
}
