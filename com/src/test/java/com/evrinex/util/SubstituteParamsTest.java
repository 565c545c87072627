/*
 * Tests SubstituteParams, which replaces each ${name} marker in a file in place with the
 * name=value pairs given after the path. In .ini files every backslash of a value is doubled,
 * including those at its start and end. A value may itself contain '=' after the first one. A pair
 * without a name is refused, with exit code 255, an error and usage text, and the file left
 * unchanged.
 */
package com.evrinex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrinex.MainRun;

public class SubstituteParamsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void replacesEachMarkerAndDoublesBackslashesInIniFiles() throws Exception
    {
        File ini = tmp.newFile("Config.ini");
        Files.write(ini.toPath(), "Dir=${dir}\nUrl=${url} ${url}\n".getBytes("UTF-8"));

        // main is called directly, since valid input needs no exit code; "url=a=b" splits at the
        // first '=' only, so the value is "a=b".
        SubstituteParams.main(new String[] { ini.getPath(), "dir=c:\\maps\\data", "url=a=b" });

        assertEquals("Dir=c:\\\\maps\\\\data\nUrl=a=b a=b\n", new String(Files.readAllBytes(ini.toPath()), "UTF-8"));
    }

    @Test
    public void keepsLeadingAndTrailingBackslashesInIniFiles() throws Exception
    {
        File ini = tmp.newFile("Paths.ini");
        Files.write(ini.toPath(), "Dir=${dir}\n".getBytes("UTF-8"));

        SubstituteParams.main(new String[] { ini.getPath(), "dir=\\maps\\" });

        assertEquals("Dir=\\\\maps\\\\\n", new String(Files.readAllBytes(ini.toPath()), "UTF-8"));
    }

    @Test
    public void parameterWithoutNameIsRefusedWithUsage() throws Exception
    {
        File txt = tmp.newFile("a.txt");
        Files.write(txt.toPath(), "${x}\n".getBytes("UTF-8"));

        // MainRun is used here because a refused parameter ends the program, and its exit code and
        // error output must be checked.
        MainRun run = MainRun.run(SubstituteParams.class, txt.getPath(), "=value");

        assertEquals(255, run.exitCode);
        assertTrue(run.err, run.err.contains("Malformed parameter: =value"));
        assertTrue(run.err.contains("Usage: Substitute file"));
        assertEquals("${x}\n", new String(Files.readAllBytes(txt.toPath()), "UTF-8"));
    }
}
