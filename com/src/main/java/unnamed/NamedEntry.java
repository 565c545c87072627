/*
 * Plain holder that pairs a name with a DoubleRectangle2; it has no behaviour of its own.
 */
package unnamed;

public class NamedEntry 
	{
	public String name;
	public DoubleRectangle2 value;
	}
