/*
 * Runs ParseXmlExample.main on temporary XML and XSL files and checks the result: one test
 * captures what main prints by swapping System.out, the other expects an exception when the XSL
 * attribute is left out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The custom tag parseXml as its example host runs it: attributes from the command line, output
 * printed.
 */
public class ParseXmlTest {

	/**
	 * Writes the content to a temp file that is deleted on exit, and returns its file: URI, the
	 * form the XML and XSL attributes take.
	 */
	private static String file(String name, String content) throws Exception {
		File f = File.createTempFile(name, ".xml");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(content);
		w.close();
		return f.toURI().toString();
	}

	@Test
	public void transformsTheXmlWithTheXsl() throws Exception {
		String xml = file("doc", "<cities><city>Lyon</city><city>Oslo</city></cities>");
		String xsl = file("style", "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output method=\"xml\" omit-xml-declaration=\"yes\"/>"
			+ "<xsl:template match=\"/\"><ul><xsl:for-each select=\"cities/city\"><li><xsl:value-of select=\".\"/></li></xsl:for-each></ul></xsl:template>"
			+ "</xsl:stylesheet>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// The lowercase "xml=" checks that attribute names match regardless of case, since
			// ParseXmlExample upper-cases both stored and looked-up names.
			ParseXmlExample.main(new String[] {"xml=" + xml, "XSL=" + xsl});
		} finally {
			// Restored in finally so a throwing call leaves System.out as it was for later tests.
			System.setOut(old);
		}
		// trim drops the newline that main prints after the tag's output.
		assertEquals("<ul><li>Lyon</li><li>Oslo</li></ul>", out.toString().trim());
	}

	@Test
	public void wantsBothAttributes() throws Exception {
		try {
			ParseXmlExample.main(new String[] {"XML=" + file("doc", "<a/>")});
			// fail throws AssertionError, which catch (Exception) does not catch, so the test
			// fails when main returns normally.
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("(XML and XSL must be specified)"));
		}
	}
}
