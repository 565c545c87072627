/*
 * Custom tag that runs an XSLT transform. It reads the XML and XSL attributes as source
 * identifiers, transforms the XML with Xalan into a string, and writes that string to the
 * response. If either attribute is missing it throws an exception with an HTML-formatted message.
 */
import com.allaire.cfx.CustomTag;
import com.allaire.cfx.Request;
import com.allaire.cfx.Response;

import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;

import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.xml.sax.SAXException;

public class parseXml implements CustomTag {

	public void processRequest(Request request, Response response) throws Exception,
			IOException, MalformedURLException, SAXException{

		if (request.attributeExists("XML") && request.attributeExists("XSL")) {
			String xmlUrl = request.getAttribute("XML");
			String xslUrl = request.getAttribute("XSL");
			
			XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
			XSLTInputSource xmlIn = new XSLTInputSource(xmlUrl);
			XSLTInputSource xslIn = new XSLTInputSource(xslUrl);

			StringWriter stringWriter = new StringWriter();
			// The result goes to an in-memory StringWriter, so the whole output is held as one
			// string before writing.
			XSLTResultTarget xmlOut = new XSLTResultTarget(stringWriter);

			// apply the transform
			processor.process(xmlIn, xslIn, xmlOut);

			// getCharacterStream returns the StringWriter passed in above, so toString yields the
			// full transform output.
			String docStr = xmlOut.getCharacterStream().toString();
			response.write(docStr);
	
			// Clears the processor's state after the transform.
			processor.reset();
			xmlIn = null;
			xslIn = null;
			xmlOut = null;
			xmlUrl = null;
			xslUrl = null;
			processor = null;
		}
		else throw new Exception ("<FONT SIZE=4 COLOR=Red>Error</FONT><br><B>(XML and XSL must be specified)</B>");
	}
}
