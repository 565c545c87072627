/*
 * Copies streams byte by byte and reads or copies whole files as UTF-8 text; makeBackup chains
 * readInput into a UTF-8 writer.
 */
package com.evrinex.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class IOPump {
    public static void doit(InputStream in, OutputStream out) throws IOException {
        int c;
        // read returns -1 at end of stream; neither stream is closed or flushed here.
        while((c = in.read()) >= 0) {
            out.write(c);
        }

    }

    public static String readInput(String filename) throws IOException {
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = new FileInputStream(filename);
        InputStreamReader reader = new InputStreamReader(fis, "UTF8");

        int character;
        Reader in;
        // Decodes UTF-8 one char at a time into the buffer; closing the BufferedReader closes the
        // file stream beneath it.
        for(in = new BufferedReader(reader); (character = in.read()) > -1; sb.append((char)character)) {
        }

        ((BufferedReader)in).close();
        return sb.toString();
    }

    public static void makeBackup(String sourceFile, String destinationFile) throws IOException {
        // The destination is created or truncated before the source is read, so a missing source
        // leaves it empty.
        FileOutputStream file = new FileOutputStream(destinationFile);
        Writer out = new OutputStreamWriter(file, "UTF8");

        out.write(readInput(sourceFile));
        out.close();
    }
}
