package com.evrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.MarkTime;
import com.evrinex.util.StringUtil;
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
        assertTrue(run.out, run.out.startsWith("XXXcXXX%\nXXXHueyXXXDooeyXXXLooey\nXXX555XXX"));
        assertTrue(run.out.contains("Fooey-1.234-%-777\npress ENTER to continue"));
    }

    @Test
    public void localeMainsFillTheirStrings() throws Exception
    {
        assertTrue(MainRun.run(Res.class).out.startsWith("Distance: %s %s\nTotal: %s %s"));
        SxRes.main(new String[0]);
        assertEquals("&", SxRes.IDS_JC_AMPERSAND);
        LxRes.main(new String[0]);
        assertNotNull(LxRes.TOO_MANY_LAYERS);
    }

    @Test
    public void devMainsRaiseOnlyWhereMeant() throws Exception
    {
        MainRun run = MainRun.run(NotImplementedException.class);
        assertEquals(1, run.exitCode);
        assertTrue(run.err, run.err.contains("NotImplementedException: This is a design spec"));
        assertEquals(0, MainRun.run(NotTestedException.class).exitCode);
        assertEquals("ColorTable\n", MainRun.run(ColorTable.class).err);
    }

    @Test
    public void markTimePrintsTheMessageAndTheClock() throws Exception
    {
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(bytes, true));
        long before = System.currentTimeMillis();
        try { new MarkTime().markTime("loaded at "); }
        finally { System.setErr(err); }
        long at = Long.parseLong(bytes.toString().trim().substring("loaded at ".length()));
        assertTrue(at >= before && at <= System.currentTimeMillis());
    }
}
