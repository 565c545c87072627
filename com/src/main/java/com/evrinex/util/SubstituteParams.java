package com.evrinex.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 *This test bed change an input file using command line arguments to substitute constants for each occurance of ${} in the file
 *exits with -1 on error
 *
 */
public class SubstituteParams
{
    public static void main (String args[])
    {
        // args[0] is the file and each later arg is one name=value pair. With no args, args[0]
        // throws before abort can print usage.
        int NUM_PARMS = args.length-1;

        String[] COOKIES = new String[NUM_PARMS];
        String[] values = new String[NUM_PARMS];
        File inFile = new File(args[0]);

        // Extract the parameter names and replacement value strings
        for (int i = 0; i < NUM_PARMS; i++)
        {

            // Returning the delimiters lets the second token be checked as "=" and lets later '='
            // signs be kept in the value, so "a=b=c" gives value "b=c". An arg starting with '='
            // or holding only a name fails in nextToken.
            StringTokenizer tok = new StringTokenizer(args[i+1].trim(), "=", true);

            // Extract parameter name
            String param = tok.nextToken();

            if (!tok.nextToken().equals("="))
                abort("Malformed parameter: " + args[i+1]);

                // Get the replacement value string (accommodating possible embedded equal signs
            String value = "";
            while (tok.hasMoreTokens())
                value = value + tok.nextToken();

            // Each name is matched in the file as the literal text ${name}.
            COOKIES[i] = "${" + param + "}";

            // If we're working with a .ini file, convert any solitary backslashes into double backslashes
            if (args[0].endsWith(".ini"))
            {
                StringBuffer sb=new StringBuffer();
                // Runs of backslashes count as one delimiter, and leading or trailing ones are
                // kept as one doubled backslash. So "\\x\\\\y\\" becomes "\\\\x\\\\y\\\\" in .ini mode.
                StringTokenizer st=new StringTokenizer(value, "\\", false);
                if (value.startsWith("\\"))
                    sb.append("\\\\");
                if(st.hasMoreTokens()){
                    sb.append(st.nextToken());
                    while(st.hasMoreTokens()){
                        sb.append("\\\\");
                        sb.append(st.nextToken());
                    }
                    if (value.endsWith("\\"))
                        sb.append("\\\\");
                }
                values[i]=sb.toString();
            }
            else
                values[i] = value;

        }

        File outFile = null;
        BufferedReader rdr = null;
        BufferedWriter wrtr = null;

        // Open the input and output files
        try
        {
            rdr = new BufferedReader(new FileReader(inFile));
        }

        catch (FileNotFoundException ex2)
        {
        abort("Can't read input file " + inFile.toString() + " has been removed.");
        }

        try
        {
            // Output goes to a temp file first, and the input is replaced only after every line is
            // written.
            outFile = File.createTempFile("substitute", ".txt", inFile.getAbsoluteFile().getParentFile());
            wrtr    = new BufferedWriter(new FileWriter(outFile));
            outFile.deleteOnExit();
        }

        catch (IOException ex)
        {
            abort(" Cant open temporary file '" + outFile.toString() + "' for writing.");
        }

        // Perform the substitutions
        try
        {
            String line;

            while ((line = rdr.readLine()) != null)
            {
                for (int i = 0; i < NUM_PARMS; i++)
                {
                    int pos;

                    // This loop rescans from the line start after each replacement. A value that
                    // contains its own cookie would repeat forever.
                    while ((pos = line.indexOf(COOKIES[i])) >= 0)
                    {
                        // Parameters are applied in command-line order, so a value may hold a
                        // later parameter's cookie and get replaced again.
                        line  = line.substring(0, pos) + values[i] + line.substring(pos + COOKIES[i].length());
                    }
                }

                wrtr.write(line);
                wrtr.newLine();
            }

            rdr.close();
            wrtr.close();
        }

        catch (IOException ex)
        {
            ex.printStackTrace(System.err);

            abort("Could not update input file '" + inFile.toString() + "'.");
        }

        // Delete comes before rename because renameTo may fail when the target exists. If the
        // rename then fails, the input is already gone.
        if (!inFile.delete())
            System.err.println("Could not delete " + inFile.toString() + ".");

        if (!outFile.renameTo(inFile))
            System.err.println("Could not rename " + outFile.toString() + " to " + inFile.toString() + ".");
    }

    /**
     * Report an error and exit with a -1 error level (but don't return to calling process)
     */
    private static void abort(String msg)
    {
        System.err.println(msg);
        System.err.println();
        System.err.println("Usage: Substitute file [<param>=<value>]*");
        System.exit(-1);
    }
}
