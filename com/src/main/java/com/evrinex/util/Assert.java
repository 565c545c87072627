/*
 * Runtime checks that report a failed condition and stop the caller with an
 * IllegalArgumentException. Each test method prints a fixed message, then a stack trace, then
 * throws. printMsg and printStackTrace send their output to DevUtil when DevUtil.m_debugServlet is
 * set, and to System.err otherwise.
 */
package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.dev.DevUtil;

/** Typical use:
	Assert.test(x == y);
	x.f();
	p.g();
 */

public class Assert {
    public static final boolean	m_enabled = true;

    public static void	test(boolean assertion) throws IllegalArgumentException {
        checkEnabled();
        if (!assertion) {
            printMsg(Res.noXlt("Assert failed: "));
            Assert.printStackTrace();
            throw new IllegalArgumentException();
        }
    }

    /**
     * The extra message always goes to System.err, even when the other lines are sent to DevUtil.
     */
    public static void	test(boolean assertion, String msg) throws IllegalArgumentException {
        checkEnabled();
        if (!assertion) {
            printMsg(Res.noXlt("Assert failed: "));
            System.err.println(msg);
            Assert.printStackTrace();
            throw new IllegalArgumentException();
        }
    }

    private static void	checkEnabled() {
    }

    private static void	printStackTrace() {
        if (DevUtil.m_debugServlet) {
            DevUtil.stackTrace();
        }
        else {
            new Exception().printStackTrace();
        }
    }

    private static void	printMsg(String s) {
        if (DevUtil.m_debugServlet) {
            DevUtil.println(s);
        }
        else {
            System.err.println(s);
        }
    }
}
