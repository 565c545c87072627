/*
 * Supplies an FdoPropertiesBase on demand through its single get method.
 */
package unnamed;

public interface Provider
{
    FdoPropertiesBase get();
}
