// Stand-in for org.apache.xerces.readers.MIME2Java of Xerces 1 (whose jar replaces the JDK's XML
// parser and breaks it); the names come from java.nio.charset.
package org.apache.xerces.readers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Maps between the encoding names of MIME/IANA (as XML declarations hold them) and those of
 * java.io; a name of no known encoding gives null.
 */
public class MIME2Java
{
    /** The java.io name of a MIME encoding name, e.g. UTF8 for UTF-8. */
    public static String convert(String mimeName)
    {
        Charset charset = forName(mimeName);
        return charset == null ? null : new OutputStreamWriter(new ByteArrayOutputStream(), charset).getEncoding();
    }

    /** The MIME name of a java.io encoding name, e.g. UTF-8 for UTF8. */
    public static String reverse(String javaName)
    {
        Charset charset = forName(javaName);
        return charset == null ? null : charset.name();
    }

    private static Charset forName(String name)
    {
        try {
            // Maps any charset the JVM knows, beyond the fixed table of Xerces.
            return Charset.forName(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
