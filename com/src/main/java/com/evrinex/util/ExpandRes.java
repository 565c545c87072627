/*
 * Copies a source file to a new file and lengthens each quoted string by putting filler characters
 * and a '!' before each plain-text run. Quotes and newlines inside strings are escaped again, and
 * %-specifiers are kept unchanged. main reads the paths and settings from the arguments. The
 * constructor tokenizes the input and writes tokens back out, sending quoted strings through
 * processQuotedString, which calls extend on each text run.
 */
package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.util.StringTokenizer;

class ExpandRes {

	public static void main(String[] args) {
		String in = null;
		String out = null;
		int minLen = 3;
		int percent = 30;

		// args[2] is the percentage (default 30) and args[3] is the minimum padding (default 3); a
		// non-numeric value throws NumberFormatException.
		if (args.length > 3) {
			minLen = new Integer(args[3]).intValue();
		}
		if (args.length > 2) {
			percent = new Integer(args[2]).intValue();
		}
		if (args.length > 1) {
			out = args[1];
		}
		else {
			System.out.println(Res.noXlt("Missing output file specification."));
		}
		if (args.length > 0) {
			in = args[0];
		}
		else {
			System.out.println(Res.noXlt("Missing input file specification."));
		}
		if (null != in  &&  null != out) {
			new ExpandRes(in, out, 0.01 * percent, minLen);
		}
		Thread.currentThread().stop();
	}

	public ExpandRes(String inFile,String expandedFile, double percentLen, int minLen) {
		// Process only if we were given a proper filename:
		String lower = inFile.toLowerCase();
		// Names not ending in .h, .cpp, .c or .java, compared case-insensitively, return before
		// any output file is created.
		if (!lower.endsWith(Res.noXlt(".h")) &&
			!lower.endsWith(Res.noXlt(".cpp")) &&
			!lower.endsWith(Res.noXlt(".c")) &&
			!lower.endsWith(Res.noXlt(".java"))) {
			return;
		}

		// open output file
		if (expandedFile.length() > 0) {
			try {
				m_out = new PrintWriter(new FileOutputStream(expandedFile, false));
			}
			catch(IOException e) {
				return;
			}
		}

		try {
			FileInputStream fileIn = new FileInputStream(inFile);
			StreamTokenizer stream = new StreamTokenizer(fileIn);
			stream.wordChars(' ', '!');
			stream.wordChars('#', 127);
			// Each double-quoted literal becomes one token whose escape sequences are already
			// decoded in sval.
			stream.quoteChar('"');	// Make tokenizer handle quoted strings as single tokens
			stream.slashSlashComments(false);
			stream.slashStarComments(false);
			stream.eolIsSignificant(true);
			while(stream.nextToken() != StreamTokenizer.TT_EOF) {
				if (stream.ttype == StreamTokenizer.TT_EOL) {
					writelnFile("");
				}
				else if (stream.ttype == Res.noXlt('"')) {
					writeFile(processQuotedString(stream.sval, percentLen, minLen));
				}
				else if (stream.ttype == StreamTokenizer.TT_WORD) {
					writeFile(stream.sval);
				}
				else {
					writeFile("" + stream.ttype);
				}
			}
		}
		catch(FileNotFoundException e) {
		}
		catch(IOException e) {
		}

		// close out put file
		if (null != m_out) {
			m_out.flush();
			m_out.close();
		}
	}

	private String processQuotedString(String str, double percentLen, int minLen) {
		String all = "";
		// Delimiters come back as tokens of their own, so each newline, '%' and quote arrives
		// alone and only the text between them reaches extend.
		StringTokenizer stream = new StringTokenizer(str, Res.noXlt("\n%\""), true);
		while (stream.hasMoreTokens()) {
			String token = stream.nextToken(Res.noXlt("\n%\""));

			if (token.equals(Res.noXlt("\""))) {		// Special char in resources only
				token = Res.noXlt("\\\"");
			}
			else if (token.equals(Res.noXlt("\n"))) {	// Special char in resources only
				token = Res.noXlt("\\n");
			}
			else if (token.equals(Res.noXlt("%"))) {	// Preserve rest of token too
				// The text after a '%' up to the next space, newline or quote is kept as is; the
				// loop's own nextToken call restores the original delimiters.
				String nextToken = stream.nextToken(Res.noXlt(" \n\""));
				token += nextToken;
			}
			else {
				token = extend(token, percentLen, minLen);
			}
			all += token;
		}
		return Res.noXlt('"') + all + Res.noXlt('"');
	}

	private String extend(String str, double percentLen, int minLen) {
		// The padding length is the fraction times the text length, rounded down, but never below
		// minLen; for example, 20 characters at 0.3 give 6, so 5 characters from m_extraChars plus
		// '!' are put in front.
		int len = (int)(percentLen * str.length());
		if (len < minLen) {
			len = minLen;
		}

		if (len == 0) {
			return str;
		}
		else if (len == 1) {
			return Res.noXlt("!") + str;
		}
		else {
			String extension = m_extraChars.substring(0, len-1);
			return extension + Res.noXlt("!") + str;
		}
	}

	private boolean writeFile(String str) {
		m_out.print(str);
		return true;
	}

	private boolean writelnFile(String str) {
		m_out.println(str);
		return true;
	}


	boolean m_debug = true;
	PrintWriter m_out;
	String m_extraChars = Res.noXlt(
		"AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz" +
		"01234567890" + 
		"!@#$%^&*()_+" +	// Pretty toughly miss shifts, so jumble them up here
		"}{][';:><,.");
}
