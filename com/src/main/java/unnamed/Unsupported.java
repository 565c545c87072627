/*
 * Defines an unchecked exception type and a static helper whose every call throws a new instance.
 */
package unnamed;

/**
 * Unchecked exception thrown by throwDesignError().
 */

public class Unsupported extends RuntimeException
{
	public Unsupported()
	{
		super();
	}
	
	public Unsupported(String msg)
	{
		super(msg);
	}
	
	public static void throwDesignError(){
		throw new Unsupported(Messages.identity("This is a design spec"));
	}
}
