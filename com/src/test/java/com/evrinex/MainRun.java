/*
 * Launches a class's main in a fresh JVM that uses this JVM's own java binary and class path, so
 * that a System.exit call ends only the child. Its standard input is closed at once, its standard
 * output and error are read to end as UTF-8 text, and then its exit status is collected into a
 * result whose fields are final.
 */
package com.evrinex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a program's main in a JVM of its own, as its command line does, for mains that end in System.exit. */
public class MainRun
{
    public final int exitCode;
    public final String out;
    public final String err;

    private MainRun(int exitCode, String out, String err)
    {
        this.exitCode = exitCode;
        this.out = out;
        this.err = err;
    }

    public static MainRun run(Class<?> main, String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>();
        // The java binary under java.home is the one running this code, so the child runs on the
        // same Java.
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(main.getName());
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectInput(ProcessBuilder.Redirect.PIPE).start();
        // Closing the child's input gives it end of file at once, so a main that reads standard
        // input cannot hang.
        p.getOutputStream().close();
        String out = read(p.getInputStream());
        String err = read(p.getErrorStream());
        return new MainRun(p.waitFor(), out, err);
    }

    private static String read(InputStream in) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            bytes.write(buf, 0, n);
        return bytes.toString("UTF-8");
    }
}
