/*
 * Renders a byte array as a hex dump and prints it with one print call. dump builds each row in a
 * StringBuffer: a three-hex-digit line index, colon-separated byte values and a bracketed
 * character view, with a column legend before every eighth row. Rows narrow as the indent grows,
 * and a trailing "..." marks a dump cut short by the byte limit.
 */
package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

import java.io.PrintStream;

public class HexDump {

    public static void dump(PrintStream outputStream, byte[] byteArray, int indentSize) {
        // Dumps the whole array by passing its length as the byte limit.
        dump(outputStream, byteArray, byteArray.length, indentSize);
    }

    public static void dump(PrintStream outputStream, byte[] byteArray, int bytesToDump, int indentSize) {
        // A null or empty array prints nothing at all.
        if (byteArray != null && byteArray.length != 0) {
            StringBuffer hexRep = new StringBuffer();
            int dumpSize;
            if (byteArray.length > bytesToDump) {
                dumpSize = bytesToDump;
            } else {
                dumpSize = byteArray.length;
            }
            int bytesPerLine = 1;
            // Picks the largest power of two whose double is still below (72 - indent) / 4, since
            // each byte costs four columns (three in the hex part, one in the bracket); indent 0
            // gives a limit of 18 and 16 bytes per line, indent 8 a limit of 16 and 8 bytes.
            for(int bytesPerLineLength = (72 - indentSize) / 4; bytesPerLine << 1 < bytesPerLineLength; bytesPerLine <<= 1);
            // Ceiling division: 40 bytes at 16 per line give 3 lines, the last holding 40 - 32 = 8
            // bytes.
            int totalLines = (dumpSize + bytesPerLine - 1) / bytesPerLine;
            int lastLineBytes = bytesPerLine;

            for(int currentLine = 0; currentLine < totalLines; ++currentLine) {
                if ((currentLine & 7) == 0) {
                    hexDumpLegend(hexRep, indentSize, bytesPerLine);
                }

                indent(hexRep, indentSize);
                // The index is the line number, not the byte offset, and only its low twelve bits
                // show, so it wraps after 4096 lines.
                hexRep.append(toHex(currentLine >> 8 & 0xF));
                hexRep.append(toHex(currentLine >> 4 & 0xF));
                hexRep.append(toHex(currentLine & 0xF));
                hexRep.append(Res.noXlt(' '));
                if (currentLine == totalLines - 1) {
                    lastLineBytes = dumpSize - (totalLines - 1) * bytesPerLine;
                }

                int col;
                for(col = 0; col < lastLineBytes - 1; ++col) {
                    hexRep.append(toHex(byteArray[currentLine * bytesPerLine + col] >> 4 & 15));
                    hexRep.append(toHex(byteArray[currentLine * bytesPerLine + col] & 15));
                    hexRep.append(Res.noXlt(':'));
                }

                hexRep.append(toHex(byteArray[currentLine * bytesPerLine + col] >> 4 & 15));
                hexRep.append(toHex(byteArray[currentLine * bytesPerLine + col] & 15));

                // Three spaces per missing byte keep the bracketed part aligned on a short last
                // line.
                for(col = lastLineBytes; col < bytesPerLine; ++col) {
                    hexRep.append(Res.noXlt("   "));
                }

                hexRep.append(Res.noXlt(" ["));

                for(col = 0; col < lastLineBytes; ++col) {
                    hexRep.append(toVis(byteArray[currentLine * bytesPerLine + col]));
                }

                hexRep.append(Res.noXlt("]\n"));
            }

            if (dumpSize < byteArray.length) {
                indent(hexRep, indentSize);
                hexRep.append(Res.noXlt("...\n"));
            }

            outputStream.print(hexRep.toString());
        }
    }

    private static void hexDumpLegend(StringBuffer hexRep, int indentSize, int bytesPerLine) {
        indent(hexRep, indentSize);
        hexRep.append(Res.noXlt("   "));

        int col;
        for(col = 0; col < bytesPerLine; ++col) {
            hexRep.append(Res.noXlt(' '));
            hexRep.append(toHex(col));
            hexRep.append(Res.noXlt(' '));
        }

        hexRep.append(Res.noXlt("  "));

        for(col = 0; col < bytesPerLine; ++col) {
            hexRep.append(toHex(col));
        }

        hexRep.append(Res.noXlt('\n'));
    }

    public static char toHex(int i) {
        char c;
        // Maps 0-9 to '0'-'9' and 10-15 to 'A'-'F' (11 gives 'B'); anything else throws a
        // RuntimeException.
        if (i >= 0 && i < 10) {
            c = (char)(Res.noXlt('0') + i);
        } else {
            if (i < 10 || i >= 16) {
                throw new RuntimeException(Res.noXlt("!(0 <= x <= 15)"));
            }

            c = (char)(Res.noXlt('A') + i - 10);
        }

        return c;
    }

    private static char toVis(int i) {
        char c;
        // Bytes arrive signed, so values 128-255 are negative and, like those up to 26 and 127
        // itself, print as a dot.
        if (i <= 26 || i >= 127) {
            c = Res.noXlt('.');
        } else {
            c = (char)i;
        }

        return c;
    }

    private static void indent(StringBuffer buf, int howMuch) {
        for(int i = 0; i < howMuch; ++i) {
            buf.append(Res.noXlt(' '));
        }

    }
}
