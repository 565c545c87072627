/*
 * Runs ExpandRes's main through MainRun on files in a temporary folder, capturing its output
 * streams. It checks the lengthened strings it writes, and that a missing output argument gives a
 * message and no output file.
 */
package com.evrinex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrinex.MainRun;

public class ExpandResTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void lengthensQuotedStringsByThePercentageKeepingFormats() throws Exception
    {
        File in = tmp.newFile("Res.java");
        File out = new File(tmp.getRoot(), "Res.out");
        Files.write(in.toPath(), "s = \"Hello %s\";\nt = \"Ab\";\n".getBytes("UTF-8"));

        // Arguments are input file, output file, then "100" and "0".
        MainRun run = MainRun.run(ExpandRes.class, in.getPath(), out.getPath(), "100", "0");

        // "Hello %s" (8 characters) becomes 14 with the original and its %s kept at the end, and
        // "Ab" (2) becomes 4. Line separators are normalized to \n so the check holds on any
        // platform.
        assertEquals(run.err, "s = \"AaBbC!Hello %s\";\nt = \"A!Ab\";\n",
                     new String(Files.readAllBytes(out.toPath()), "UTF-8").replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void missingOutputFileIsReportedAndNothingWritten() throws Exception
    {
        File in = tmp.newFile("Res.h");

        MainRun run = MainRun.run(ExpandRes.class, in.getPath());

        assertTrue(run.out, run.out.contains("Missing output file specification."));
        // Only the input path was given, so no output file may appear in the folder.
        assertFalse(new File(tmp.getRoot(), "Res.out").exists());
    }
}
