/*
 * Runs the small main methods of utility, locale, dev, geometry and graphics classes, then checks
 * their exit codes and printed text, and also calls StringUtil.format, ColorTable, FontMap and
 * MarkTime directly. MainRun.run returns the exit code, standard output and standard error of one
 * main, and the tests read those three. Two tests swap System.err for a byte buffer and restore it
 * in finally, so later tests print to the real stream again. The FontMap test also resets the
 * static DevUtil.m_debugFontRealization flag, which every test in the same JVM shares.
 */
package com.evrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.evrinex.mapGuide.core.awt.Images;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.LineSegment;
import com.evrinex.mapGuide.ops.graphics.FontMap;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.MarkTime;
import com.evrinex.util.StringUtil;
import com.evrinex.util.dev.DevUtil;
import com.evrinex.util.dev.NotImplementedException;
import com.evrinex.util.dev.NotTestedException;

/** The small mains that show one part at work, each run as its command line runs it. */
public class SmallMainsTest
{
    @Test
    public void stringUtilFormatsEachConversion() throws Exception
    {
        MainRun run = MainRun.run(StringUtil.class);
        assertEquals(0, run.exitCode);
        // The assertion message is the whole output, so a failure shows what the main printed;
        // each early line frames its formatted value in XXX on both sides.
        assertTrue(run.out, run.out.startsWith("XXXcXXX%\nXXXHueyXXXDooeyXXXLooey\nXXX555XXX"));
        assertTrue(run.out.contains("Fooey-1.234-%-777\npress ENTER to continue"));
    }

    @Test
    public void stringUtilWritesNullForAMissingArgument()
    {
        // There are fewer arguments than conversions, and the missing second %s comes out as the
        // text null rather than as an exception.
        assertEquals("a-null", StringUtil.format("%s-%s", "a"));
    }

    @Test
    public void stringUtilGivesItsErrorTextForATrailingPercent()
    {
        // A trailing % with nothing after it makes format return this fixed error text instead of
        // throwing.
        assertEquals("Error in StringUtil.format()", StringUtil.format("100%", "a"));
    }

    @Test
    public void localeMainsFillTheirStrings() throws Exception
    {
        assertTrue(MainRun.run(Res.class).out.startsWith("Distance: %s %s\nTotal: %s %s"));
        SxRes.main(new String[0]);
        // The fields are read only after each main has run, because running the main is what the
        // test relies on to fill them.
        assertEquals("&", SxRes.IDS_JC_AMPERSAND);
        LxRes.main(new String[0]);
        assertNotNull(LxRes.TOO_MANY_LAYERS);
    }

    @Test
    public void devMainsRaiseOnlyWhereMeant() throws Exception
    {
        MainRun run = MainRun.run(NotImplementedException.class);
        // This main is expected to fail with exit code 1 and the design-spec message on standard
        // error, while NotTestedException's main ends normally.
        assertEquals(1, run.exitCode);
        assertTrue(run.err, run.err.contains("NotImplementedException: This is a design spec"));
        assertEquals(0, MainRun.run(NotTestedException.class).exitCode);
        assertEquals("ColorTable\n", MainRun.run(ColorTable.class).err);
    }

    @Test
    public void colorTableGrowsAndLeavesItsDefaultsAlone()
    {
        ColorTable table = new ColorTable();
        int size = table.getSize();
        table.setSize(size + 1);
        // setAt and getAt are static while setSize is called on an instance, so the colours live
        // in state that every ColorTable shares; entry 2 still holds blue after the table grows.
        ColorTable.setAt(size, java.awt.Color.pink);
        assertEquals(java.awt.Color.pink, ColorTable.getAt(size));
        assertEquals(java.awt.Color.blue, ColorTable.getAt(2));

        table = new ColorTable();
        // After the shared entry 2 changes, a table built before the change reports non-default,
        // but a table built afterwards reports default again.
        ColorTable.setAt(2, java.awt.Color.pink);
        assertFalse(table.isDefaultColorTable());
        assertTrue(new ColorTable().isDefaultColorTable());
    }

    @Test
    public void geometryAndGraphicsMains() throws Exception
    {
        assertEquals("false\n", MainRun.run(LineSegment.class).out);
        assertEquals(0, MainRun.run(Images.class).exitCode);
        // The flag and System.err are both put back in finally, so a failing FontMap main can't
        // leave debug output on or the error stream captured for later tests.
        DevUtil.m_debugFontRealization = true;
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(bytes, true));
        try { FontMap.main(new String[0]); }
        finally { System.setErr(err); DevUtil.m_debugFontRealization = false; }
        // With the flag on, FontMap writes each font name followed by " --> "; two of those names
        // are checked.
        assertTrue(bytes.toString(), bytes.toString().contains("Monotype Sorts --> "));
        assertTrue(bytes.toString().contains("Kunstler Script --> "));
    }

    @Test
    public void devUtilRefusesDebugOutputWithEveryFlagOff() throws Exception
    {
        MainRun run = MainRun.run(DevUtil.class);
        assertTrue(run.err, run.err.contains("begin test w/debug off:"));
        assertTrue(run.err.contains("Debug code called w/all flags false."));
    }

    @Test
    public void markTimePrintsTheMessageAndTheClock() throws Exception
    {
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(bytes, true));
        long before = System.currentTimeMillis();
        // The clock is read before the call so that the printed time must fall between that
        // reading and one taken after the call; the output is the message followed directly by the
        // milliseconds, so the prefix is cut off before parsing.
        try { new MarkTime().markTime("loaded at "); }
        finally { System.setErr(err); }
        long at = Long.parseLong(bytes.toString().trim().substring("loaded at ".length()));
        assertTrue(at >= before && at <= System.currentTimeMillis());
    }
}
