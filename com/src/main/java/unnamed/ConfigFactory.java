package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

/**
 * Creates request objects of the type named by the request property.
 */
public class ConfigFactory
{
	/**
	 * Must be set through setResolver before createFromProperties runs, otherwise the resolve call
	 * fails on a null reference.
	 */
	public static NameResolver resolver = null;

	public static void setResolver(NameResolver aresolver)
	{
        resolver = aresolver;		
	}
	/**
	 * Creates the request object. The constructor signature has to
	 * be a Properties object as there is no defined interface
	 * for such a constructor.
	 */
    public static KeyedRequest createFromProperties(Properties args, Metadata config)
        throws ServiceException
    {
        KeyedRequest rca = null;
		Constructor  ctor = null;
		
		// Create the key for a valid request
        String sRequest = args.getProperty (RequestParams.requestParam);
        if (sRequest == null)
        {
            throw new BadRequestException(args, RequestParams.requestParam, config);
        }
        
        // Request names are upper-cased here, so "map" and "MAP" resolve to the same class key.
        sRequest = sRequest.toUpperCase();
        
        // Lookup the valid request for the request name
        String sClassKey = resolver.resolve(sRequest, Constants.requestTypes);
        // The resolver signals an unknown request name by returning an empty string, which is
        // rejected here.
        if (sClassKey.length() == 0)
        {
            throw new BadRequestException(args, RequestParams.requestParam, config);
        }

        // Create the request object using reflection
        Class cls;
        try
        {
        	cls = Class.forName(sClassKey);
        }
        catch (ClassNotFoundException e)
        {
            throw new BadRequestException(args, RequestParams.requestParam, config);
        }
        // When no constructor taking Properties exists, both exceptions are swallowed and ctor
        // stays null, so the newInstance call below fails with a NullPointerException rather than
        // a BadRequestException.
        try
        {
        	ctor = cls.getDeclaredConstructor(CONSTRUCTOR_SIGNATURE);
        }
        catch (NoSuchMethodException ee)
        {
        }
        catch (SecurityException eee)
        {
        }

        try
        {
        	// The properties are passed on unchanged as the single constructor argument, matching
        	// CONSTRUCTOR_SIGNATURE.
        	rca = (KeyedRequest) ctor.newInstance(new Object [] { args });
        	
        }
        catch (InstantiationException err)
        {
        	throw new BadRequestException(err.toString(), config);
        }
        catch (IllegalAccessException er)
        {
         	throw new BadRequestException(er.toString(), config);
       	}
        catch (IllegalArgumentException er)
        {
         	throw new BadRequestException(er.toString(), config);
     	}
        catch (InvocationTargetException er)
        {
         	throw new BadRequestException(er.toString(), config);
        }

        return rca;
    }
	public final static Properties defaults = new Properties();	
	/**
	 * Gives the class of a Properties instance, so the constructor that is looked up has to take
	 * exactly one Properties argument.
	 */
	public final static Class[] CONSTRUCTOR_SIGNATURE = {defaults.getClass()};
}
