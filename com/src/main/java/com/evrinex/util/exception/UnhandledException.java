/*
 * Unchecked exception that the static raise helpers throw, so callers need no throws clause;
 * wrapping an exception keeps it in m_exception and uses its toString as the message.
 */
package com.evrinex.util.exception;

import com.evrinex.mapGuide.locale.Res;

public class UnhandledException extends RuntimeException
{
    Exception m_exception;
    
    public UnhandledException() { }

    public UnhandledException(String msg)
    {
        super(msg);
    }

    public UnhandledException(Exception e)
    {
        // e must not be null, since its toString is read before it is stored.
        super(e.toString());
        m_exception = e;
    }

    public static void raise()
    {
        throw new UnhandledException(Res.noXlt("Unhandled Exception"));
    }
    
    public static void raise(String msg)
    {
        throw new UnhandledException(msg);
    }

    public static void raise(Exception e)
    {
        throw new UnhandledException(e);
    }

    static public void main(String [] args)
    {
        UnhandledException.raise(new RuntimeException());
    }
}
