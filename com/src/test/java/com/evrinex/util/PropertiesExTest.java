/*
 * Tests PropertiesEx, which combines request parameters with defaults loaded from an ini file and
 * offers typed lookups. Query keys are matched in upper case, and only missing keys are filled
 * from the defaults. Numbers may be written in hex. A bad or missing number throws
 * IllegalArgumentException whose message begins with the key. makeParameterPairs lists keys with
 * their values.
 */
package com.evrinex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesExTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The servlets' path: query parameters plus the default request file, then typed lookups. */
    @Test
    public void requestParametersAreUpperCasedAndDefaultsFillOnlyMissingKeys() throws Exception
    {
        File ini = tmp.newFile("MapRequest.ini");
        Files.write(ini.toPath(), "Width = 400\nformat=PNG\n".getBytes("ISO-8859-1"));
        PropertiesEx defaults = PropertiesEx.loadPropertiesFile(ini.getPath());

        Hashtable query = new Hashtable();
        // Of several values only the first counts: "0x10" reads as 16, and it overrides the ini
        // file's Width of 400.
        query.put("width", new String[] { "0x10", "99" });
        query.put("Layers", new String[] { "roads" });
        PropertiesEx request = new PropertiesEx(PropertiesEx.convertHashtable(query, defaults));

        assertEquals(16, request.getParameterInt("WIDTH"));
        // FORMAT is not in the query, so it comes from the ini file's defaults.
        assertEquals("PNG", request.getParameterString("FORMAT"));
        assertEquals("roads", request.getParameterString("LAYERS"));
        // HEIGHT is in neither source, so the given default "7" is parsed.
        assertEquals(7, request.getParameterInt("HEIGHT", "7"));
        // A file that does not exist gives null rather than an exception.
        assertNull(PropertiesEx.loadPropertiesFile(new File(tmp.getRoot(), "none.ini").getPath()));
    }

    /** SxRequest.getParameterIntEx turns these IllegalArgumentExceptions into request errors. */
    @Test
    public void missingOrBadNumbersThrowIllegalArgumentNamingTheKey()
    {
        PropertiesEx p = new PropertiesEx();
        p.put("SCALE", "abc");
        try {
            p.getParameterInt("SCALE");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("SCALE"));
        }
        try {
            p.getParameterDouble("MISSING");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("MISSING", e.getMessage());
        }
        // a present but bad value is not replaced by the default
        try {
            // "abc" is present, so the default "1" is not used and parsing still fails.
            p.getParameterInt("SCALE", "1");
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void parameterPairsListEachKeyWithItsValue()
    {
        Properties p = new Properties();
        p.put("A", "1");
        PropertiesEx ex = new PropertiesEx(p);
        // Each key is written as "key=value; ", and a missing key shows as null.
        assertEquals("A=1; B=null; ", PropertiesEx.makeParameterPairs(ex, new String[] { "A", "B" }));
    }
}
