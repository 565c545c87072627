import com.allaire.cfx.Request;
import com.allaire.cfx.Response;

import java.util.Hashtable;

/**
 * Does the ColdFusion server's part for the custom tag parseXml: takes the attributes of the tag
 * from the command line, e.g. XML=file:/data/doc.xml XSL=file:/data/style.xsl, calls the tag and
 * prints what the tag wrote into the page.
 */
public class ParseXmlExample {

	/**
	 * Each argument must be NAME=value, split at the first '=', so a value may itself hold '=';
	 * "xml=a=b" gives XML -> "a=b". Any argument without '=' prints usage and stops before the tag
	 * runs.
	 */
	public static void main(String[] args) throws Exception {
		// attribute names are not case sensitive in a ColdFusion page
		final Hashtable attributes = new Hashtable();
		for (int i = 0; i < args.length; i++) {
			int pos = args[i].indexOf('=');
			if (pos == -1) {
				System.err.println("usage: java ParseXmlExample XML=<url of the XML> XSL=<url of the XSL>");
				return;
			}
			attributes.put(args[i].substring(0, pos).toUpperCase(), args[i].substring(pos + 1));
		}

		Request request = new Request() {
			public boolean attributeExists(String name) {
				return attributes.containsKey(name.toUpperCase());
			}

			public String getAttribute(String name) {
				return (String) attributes.get(name.toUpperCase());
			}
		};
		Response response = new Response() {
			public void write(String output) {
				System.out.print(output);
			}
		};

		new parseXml().processRequest(request, response);
		// The tag's output is printed without a line end, so one is added after it.
		System.out.println();
	}
}
