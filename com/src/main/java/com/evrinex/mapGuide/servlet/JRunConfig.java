/*
 * Command-line tool that installs a servlet named LiteView into a JRun server install by editing
 * two files in place. main checks the argument count, then ConfigureJRun validates the install
 * layout, the optional config file and every classpath entry before any file is changed, exiting
 * the process on the first problem found. configServerProperties rewrites the user.classpath line
 * of local.properties, and configWebApp re-serialises web.xml through DOM, dropping earlier
 * LiteView servlet and mapping entries and appending fresh ones. Both edits write a temp file
 * beside the target, then move the original to a .bak file and rename the temp file into its
 * place.
 */
package com.evrinex.mapGuide.servlet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
* This class is used to configure the lite view servlet to run
* in a JRun environment.
* 
*/
public class JRunConfig
{
	// The line separator appropriate to the platform.
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	// The JRun installation directory.
	private String m_jRunInstallDir = null;

	/**
	 * Two arguments mean the install directory plus the classpath addition, with no init file; a
	 * third argument is the init file path that later becomes the IniFile init parameter. Any
	 * other count exits through abort.
	 */
	public static void main(String args[])
	{
		if( args.length == 2 )
			new JRunConfig(args[0]).ConfigureJRun(args[1],
			                                      null);
		else if( args.length == 3 )
			new JRunConfig(args[0]).ConfigureJRun(args[1],
			                                      args[2]);
		else
			abort("Wrong number of arguments.");
	}

	private JRunConfig(String dir)
	{
		m_jRunInstallDir = dir;
	}

	/**
	 * Prints the message and the usage line, then ends the JVM with status -1, so code after each
	 * abort call can rely on the checked condition having held.
	 */
	private static void abort(String error)
	{
		System.err.println(error);
		System.err.println();
		System.err.println("Usage: LVConfig <JRun-install-dir> <jar-file-location> [<config.ini-location>]" );
		System.exit(-1);
	}

	private void ConfigureJRun( String classpathExtension, String configFileLocation )
	{
		String JRunVersion = "3.1";
		
		// Only a supplied path is checked; null is allowed and means the servlet entry is written
		// without an IniFile parameter.
		if( (null != configFileLocation) && ! new File(configFileLocation).exists() )
			abort("Can't find configuration file '" + configFileLocation + "'." );
		
			/* Check the installation directory
			 */
			File serverPropsFile = new File( m_jRunInstallDir +
			                              File.separator + "servers" +
			                              File.separator + "default" +
			                              File.separator + "local.properties");
			if( ! serverPropsFile.exists() )
				abort("This is a non-standard JRun install!!" + LINE_SEPARATOR +
				      "Can't find the default server properties file '" + serverPropsFile.toString() + "'.");
			// Both files are looked up only under servers/default, so an install without that
			// default server fails these checks.
			File appWebXmlFile = new File( m_jRunInstallDir +
			                               File.separator + "servers" +
			                               File.separator + "default" +
			                               File.separator + "default-app" +
                                           File.separator + "WEB-INF" +
			                               File.separator + "web.xml" );
			if( ! appWebXmlFile.exists() )
				abort("This is a non-standard JRun install!!" + LINE_SEPARATOR +
				      "Can't find the default-app web-info file '" + appWebXmlFile.toString() + "'.");
								
			/* Check classpathExtension - make sure no files are missing.
			 */
			String missingFile = null;
			// checkClasspath stops at the first absent entry, so the message names one missing
			// file even when several are absent.
			if( (null != (missingFile = checkClasspath( classpathExtension ))) )
				abort("Bad CLASSPATH addition. The file '" + missingFile + "' doesn't exist." +
				      LINE_SEPARATOR +
				      "  attempting to append classpath: " + classpathExtension );

			System.out.println("Configuring JRun version " + JRunVersion + ".");
			
			// The properties file is rewritten before web.xml is even parsed, so if the web.xml
			// step aborts, the new classpath is already in place.
			configServerProperties( serverPropsFile, classpathExtension );
			
			configWebApp( appWebXmlFile, configFileLocation );
	}
	
	private void configWebApp(File appWebXmlFile, String configFileLocation)
	{
		File tempFile            = null;
		BufferedWriter newWriter = null;
		try
		{
			// The temp file sits in the same directory as web.xml so the final renameTo stays
			// within one directory; deleteOnExit removes it if the JVM exits before that rename.
			tempFile = File.createTempFile("LVconf-web", ".xml", appWebXmlFile.getParentFile());
			newWriter = new BufferedWriter( new FileWriter(tempFile) );
			tempFile.deleteOnExit();
		}
		catch( IOException ie )
		{
			abort(" Cant open temporary file '" + tempFile.toString() + "' for writing.");
		}
		
		// Use the xml library.
		DocumentBuilderFactory documentBuilderFactory =
			DocumentBuilderFactory.newInstance();
		// Disabling external entities and external DTD loading keeps the parse from fetching the
		// DTD named in web.xml's DOCTYPE; if the parser rejects one feature, the setFeature calls
		// after it in this block are skipped.
		try
		{
			// do not resolve external entities, nor load the external DTD
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch( ParserConfigurationException pce )
		{
			// parser does not support these features; keep its defaults
		}
		DocumentBuilder documentBuilder = null;
		try
		{
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		}
		catch( ParserConfigurationException pce )
		{
			abort("Can't create xml parser " + pce.toString() + ".");
		}
		OutputStreamWriter outWriter = new OutputStreamWriter( System.err );
		PrintWriter pw = new PrintWriter(outWriter, true);
		// Warnings are only printed to stderr, while errors and fatal errors throw, which reaches
		// the SAXException handler below and aborts.
		documentBuilder.setErrorHandler(new MyErrorHandler(pw) );
		
		Document document = null;
		try
		{
			document = documentBuilder.parse(appWebXmlFile);
		}
		catch ( SAXException se )
		{
			abort("Can't update web.xml file: " + se.getMessage());
		}
		catch (IOException ie)
		{
			abort("Can't update web.xml file: " + ie.toString());
		}
		
		// Update the web.xml file.
		PrintWriter pWriter = new PrintWriter( newWriter ); 
		// Only the top-level web-app element is rebuilt; every other top-level node, such as the
		// DOCTYPE, comments or processing instructions, is written unchanged by print.
		for( Node documentChild = document.getFirstChild();
		documentChild != null;
		documentChild = documentChild.getNextSibling() )
		{
			if( (documentChild.getNodeType() == Node.ELEMENT_NODE) &&
			    documentChild.getNodeName().equals( "web-app" ) )
			{
				// The opening tag is written bare, so attributes on the original web-app element
				// are not carried into the new file.
				pWriter.print( "<web-app>" );
				
				// keep track of last sub element
				Node prevSubElement = null;
				
				for( Node webAppChild = documentChild.getFirstChild();
				webAppChild != null;
				webAppChild = webAppChild.getNextSibling() )
				{
					// isLiteView matches on the servlet-name text LiteView, so both the old
					// servlet and its mapping are removed and repeated runs do not pile up
					// duplicate entries.
					boolean printWebAppChild = true;
					
					/* If this child node is a LiteView servlet 
					   definition, skip it. */
					if( (webAppChild.getNodeType() == Node.ELEMENT_NODE) &&
					    (webAppChild.getNodeName().equals( "servlet" ) ||
					     webAppChild.getNodeName().equals( "servlet-mapping" )
					     ) && isLiteView( webAppChild ) )
					{
						// leave prevSubElement unchanged
						printWebAppChild = false;
					}
						
					if( printWebAppChild )
					{
						// saving prev element for indent purposes
						prevSubElement = webAppChild;
						print( webAppChild, pWriter );
					}
					else // skip
					{
						// but if our blanks were skipped, skip them too
						Node whiteSpace = webAppChild.getNextSibling();
						// Pointing webAppChild at the trailing whitespace makes the loop's
						// getNextSibling step over it, so a removed entry leaves no blank gap
						// behind.
						if (whiteSpace != null &&
							whiteSpace.getNodeType() == Node.TEXT_NODE &&
							whiteSpace.getNodeValue().trim().equals("") )
						{
							// skip this node
							webAppChild = whiteSpace;
						}
					}
				}
				
				// adjust indent on final tag, to line up nicely				
				if (prevSubElement==null || 
					prevSubElement.getNodeType() != Node.TEXT_NODE ||
					! prevSubElement.getNodeValue().endsWith(" ")
					)
				{
					pWriter.print( "  ");
				}
								
				// Finally, add LiteView servlet stuff
				pWriter.println( "<servlet>" );
				pWriter.println( "    <servlet-name>LiteView</servlet-name>" );
				// The IniFile init-param block is emitted only when a third command-line argument
				// was given.
				if( null != configFileLocation )
				{
					pWriter.println( "    <init-param>" );
					pWriter.println( "      <param-name>IniFile</param-name>" );
					pWriter.println( "      <param-value>" +
					                 configFileLocation +
					                 "</param-value>"
					                 );
					pWriter.println( "    </init-param>" );
				}
				pWriter.println( "    <servlet-class>MapGuideLiteView</servlet-class>" );
				pWriter.println( "    <display-name>LiteView</display-name>" );
				pWriter.println( "    <description>The Autodesk MapGuide LiteView servlet</description>" );
				pWriter.println( "    <load-on-startup>1</load-on-startup>" );
				pWriter.println( "  </servlet>" );
				pWriter.println( "  <servlet-mapping>" );
				pWriter.println( "    <url-pattern>/servlet/MapGuideLiteView</url-pattern>" );
				pWriter.println( "    <servlet-name>LiteView</servlet-name>" );
				pWriter.println( "  </servlet-mapping>" );
				pWriter.println( "</web-app>" );
			}
			else
			{
				print(documentChild, pWriter);
			}
		}
		pWriter.close();
		
		// Rotation order is: delete any old .bak, rename the original to .bak, rename the temp
		// file to the original name. Failures are only reported, never fatal; on a first run there
		// is no .bak, so the delete fails and its message is printed.
		File bakFile = new File( appWebXmlFile.toString() + ".bak" );
		boolean success = bakFile.delete();
		if( !success )
			System.err.println("Could not delete " + bakFile.toString() + ".");
		success = appWebXmlFile.renameTo(bakFile);
		if( !success )
			System.err.println("Could not rename " +
			                   appWebXmlFile.toString() + " to " + bakFile.toString() + ".");
		success = tempFile.renameTo(appWebXmlFile);
		if( !success )
			System.err.println("Could not rename " +
			                   tempFile.toString() + " to " + appWebXmlFile.toString() + ".");
	}
	
	/**
	 * Recursively writes a node and its descendants as XML text. Element attributes come out
	 * sorted by name and escaped, text is escaped through normalize, while CDATA and comments are
	 * written verbatim. Node types without a case, such as entity or notation nodes, produce no
	 * output, and a null node writes nothing.
	 */
	public void print( Node node, PrintWriter out )
	{
		
		// is there anything to do?
		if ( node==null )
		{
			return;
		}
		
		int type = node.getNodeType();
		switch ( type )
		{
			// print document
			case Node.DOCUMENT_NODE:
			{
				NodeList children = node.getChildNodes();
				for ( int iChild = 0; iChild < children.getLength(); iChild++ )
				{
					print( children.item(iChild), out );
				}
				out.flush();
				break;
			}
			
				// print element with attributes
			case Node.ELEMENT_NODE:
			{
				out.print( '<' );
				out.print( node.getNodeName() );
				
				// Sorting makes attribute order depend only on names, not on the order the
				// NamedNodeMap happens to return.
				Attr attrs[] = sortAttributes( node.getAttributes() );
				for ( int i = 0; i < attrs.length; i++ )
				{
					Attr attr = attrs[i];
					out.print( ' ' );
					out.print( attr.getNodeName() );
					out.print( "=\"" );
					out.print( normalize(attr.getNodeValue()) );
					out.print( '"' );
				}
				out.print( '>' );
				NodeList children = node.getChildNodes();
				if ( children!=null )
				{
					int len = children.getLength();
					for ( int i = 0; i < len; i++ )
					{
						print( children.item(i), out );
					}
				}
				break;
			}
			
				// handle entity reference nodes
			case Node.ENTITY_REFERENCE_NODE:
			{
				out.print( '&' );
				out.print( node.getNodeName() );
				out.print( ';' );
				break;
			}
			
				// print cdata sections
			case Node.CDATA_SECTION_NODE:
			{
				out.print( "<![CDATA[" );
				out.print( node.getNodeValue() );
				out.print( "]]>" );
				break;
			}
			
				// print text
			case
			Node.TEXT_NODE:
			{
				out.print( normalize(node.getNodeValue()) );
				break;
			}
			
				// print processing instruction
			case Node.PROCESSING_INSTRUCTION_NODE:
			{
				out.print( "<?" );
				out.print( node.getNodeName() );
				String data = node.getNodeValue();
				if ( data != null && data.length() > 0 )
				{
					out.print( ' ' );
					out.print( data );
				}
				// Processing instructions and the DOCTYPE end with println so each finishes on its
				// own line.
				out.println( "?>" );
				break;
			}
			
				// print document type
			case Node.DOCUMENT_TYPE_NODE:
			{
				DocumentType doctype = (DocumentType)node;
				out.print( "<!DOCTYPE " );
				out.print( doctype.getName() );
				if ( doctype.getPublicId() != null )
				{
					// With a public ID present, the system ID is written after it as well, as the
					// PUBLIC form requires both.
					out.print( " PUBLIC \"" + doctype.getPublicId() + "\" \"" + doctype.getSystemId() + '"' );
				}
				else if ( doctype.getSystemId() != null )
				{
					out.print( " SYSTEM \"" + doctype.getSystemId() + '"' );
				}
				if ( doctype.getInternalSubset() != null )
				{
					out.print( " [" + doctype.getInternalSubset() + "]" );
				}
				out.println( '>' );
				break;
			}
			
				// print comment
			case Node.COMMENT_NODE:
			{
				out.print( "<!--" );
				out.print( node.getNodeValue() );
				out.print( "-->" );
				break;
			}
		}
		
		// finish off element
		if ( type == Node.ELEMENT_NODE )
		{
			// The end tag is written after the switch, so the children printed in the ELEMENT case
			// come first; empty elements always get a full end tag, never a self-closing one.
			out.print( "</" );
			out.print( node.getNodeName() );
			out.print( '>' );
		}
		
		// flush output
		out.flush();
		
	} // print(Node, PrintWriter)
	
	
	/** Return a sorted list of attributes. */
	protected Attr[] sortAttributes( NamedNodeMap attrs )
	{
		
		// Selection sort: for each position i it finds the smallest name from i to the end with
		// String.compareTo and swaps it into i. Example names b, a, c: at i=0 the minimum a at
		// index 1 is swapped in, giving a, b, c; at i=1 nothing moves. The comparison is
		// case-sensitive, so uppercase names sort before lowercase. A null map yields an empty
		// array.
		int len = (attrs != null) ? attrs.getLength() : 0;
		Attr array[] = new Attr[len];
		for ( int i = 0; i < len; i++ )
		{
			array[i] = (Attr)attrs.item( i );
		}
		for ( int i = 0; i < len - 1; i++ )
		{
			String name = array[i].getNodeName();
			int index = i;
			for ( int j = i + 1; j < len; j++ )
			{
				String curName = array[j].getNodeName();
				if ( curName.compareTo(name) < 0 )
				{
					name = curName;
					index = j;
				}
			}
			if ( index != i )
			{
				Attr temp = array[i];
				array[i] = array[index];
				array[index] = temp;
			}
		}
		
		return (array);
		
	} // sortAttributes(NamedNodeMap):Attr[]
	
	private boolean isLiteView( Node node )
	{
		// Only direct servlet-name children are checked, and a text child must equal LiteView
		// exactly, so a value with surrounding whitespace such as " LiteView " does not match.
		for( Node curNode = node.getFirstChild();
		curNode != null;
		curNode = curNode.getNextSibling() )
		{
			if( (curNode.getNodeType() == Node.ELEMENT_NODE) &&
			    (curNode.getNodeName().equals( "servlet-name" ))
			    )
			{
				for( Node child = curNode.getFirstChild();
				child != null;
				child = child.getNextSibling() )
				{
					if( child.getNodeType() == Node.TEXT_NODE )
					{
						if( child.getNodeValue().equals("LiteView") )
							// found a LiteView servlet
							return true;
					}
				}
			}
		}
		return false;
	}
	
	private void configServerProperties( File serverPropsFile, String classpath )
	{
		BufferedReader oldReader = null;
		String str               = null;
		File tempFile            = null;
		BufferedWriter newWriter = null;
		
		try
		{
			oldReader = new BufferedReader( new FileReader(serverPropsFile) );
		}
		catch( FileNotFoundException fe )
		{
			abort("Can't read properties file " + serverPropsFile.toString() +
			      " has been removed.");
		}

		try
		{
			tempFile = File.createTempFile("LVconf-local", ".properties", serverPropsFile.getParentFile());
			newWriter = new BufferedWriter( new FileWriter(tempFile) );
			tempFile.deleteOnExit();
		}
		catch( IOException ie )
		{
			abort(" Cant open temporary file '" + tempFile.toString() + "' for writing.");
		}
		
		try
		{
			// Every line is copied through; only lines starting with user.classpath are rewritten,
			// so other keys and comments survive. newLine writes the platform separator, whatever
			// line endings the original used.
			while( null != (str = oldReader.readLine()))
			{
				if( str.startsWith("user.classpath") )
				{
					/* add our classpath extension to this line */
					str = updateClasspath( str, classpath );
				}
				newWriter.write(str);
				newWriter.newLine();
			}
			oldReader.close();
			newWriter.close();
		}
		catch( IOException ie )
		{
			ie.printStackTrace(System.err);
			abort("Could not update JRun properties file '" + serverPropsFile.toString() + "'.");
		}                           		
		
		File bakFile = new File( serverPropsFile.toString() + ".bak" );
		boolean success = bakFile.delete();
		if( !success )
			System.err.println("Could not delete " + bakFile.toString() + ".");
		success = serverPropsFile.renameTo(bakFile);
		if( !success )
			System.err.println("Could not rename " +
			              serverPropsFile.toString() + " to " + bakFile.toString() + ".");
		success = tempFile.renameTo(serverPropsFile);
		if( !success )
			System.err.println("Could not rename " +
			                   tempFile.toString() + " to " + serverPropsFile.toString() + ".");
	}

	private String updateClasspath( String str, String classpathExtension )
	{
		// '=' and the path separator are both delimiters and are dropped, so on Windows
		// "user.classpath=a.jar;x\\LiteViewServlet.zip" yields the tokens user.classpath, a.jar
		// and x\\LiteViewServlet.zip.
		StringTokenizer tokenizer = new StringTokenizer (str,
			"=" + File.pathSeparator, false );
		
		// the first token is the "user.classpath" key
		String token = tokenizer.nextToken();
		// The key is re-emitted followed by a single '=', and the kept entries are appended after
		// it.
		StringBuffer newClasspath = new StringBuffer( token );
		newClasspath.append("=");
		
		boolean firstTime = true;
		
		while( tokenizer.hasMoreTokens() )
		{
			token = tokenizer.nextToken();
			// drop entries left by earlier LiteView installs
			if ( token.endsWith("LiteViewServlet.zip") ||
			     token.endsWith("servletDebug.zip") ||
			     token.endsWith("servletRelease.zip") ||
			     token.endsWith("Packages") ||
			     token.endsWith("RefPackages") ||
			     
				 // also drop the junit stuff if installed
			     token.endsWith("junit2.1") ||
			     token.endsWith("junit.jar")
			     )
			{
				// don't add to updated list
				continue;
			}
			
			// firstTime stays true until the first kept entry, so separators go only between
			// entries and never before the first one.
			if( ! firstTime)
				newClasspath.append(File.pathSeparator);
			else
				firstTime = false;
			newClasspath.append(token);
		}
		
		// A separator is appended only if some old entry survived, so the extension never follows
		// a bare '=' with a leading separator.
		if( !firstTime)
			newClasspath.append(File.pathSeparator);
		
		// The extension is split on single backslashes and rejoined with doubled ones, because a
		// Java properties file reads a doubled backslash as one. Example: C:\lv\a.jar becomes
		// C:\\lv\\a.jar. Runs of backslashes collapse because empty tokens are skipped, and an
		// empty or all-backslash extension makes nextToken throw NoSuchElementException.
		tokenizer = new StringTokenizer( classpathExtension, "\\", false );
		
		newClasspath.append( tokenizer.nextToken() );
		while( tokenizer.hasMoreTokens() )
		{
			newClasspath.append("\\\\" ); // re-add double backslash as a path separator
			newClasspath.append( tokenizer.nextToken() );
		}
		
		return newClasspath.toString();
	}
	
	/* Verify that all of the files referenced by the input classpath 
	 * (with the system path separator char between entries) actually exist. 
	 * Return the first entry that doesn't exist, or null if all files
	 * are present.
	 */
	private String checkClasspath( String classpath )
	{
		// Empty entries between separators are skipped by the tokenizer, so an empty classpath
		// returns null. Relative entries are checked against the current working directory.
		StringTokenizer tokens = new StringTokenizer( classpath,
			File.pathSeparator, false );
		while( tokens.hasMoreTokens() )
		{
			String file = tokens.nextToken();
			File f = new File( file );
			if( ! f.exists() )
				return file;
		}
		return null;
	}

	private String determineJRunVersion()
	{
		File readme = new File( m_jRunInstallDir + File.separator + "docs" +
		                        File.separator +
		                        "readme.txt" );
		BufferedReader reader = null;
		String line = null;
		try
		{
			reader = new BufferedReader( new FileReader (readme) );
		}
		catch ( FileNotFoundException fe )
		{
			abort("Can't determine the version of JRun installed - the file " + readme.toString() +
			      " has been removed.");
		}
		String version = null;
		try
		{
			line = reader.readLine();
			
			StringTokenizer tokens = new StringTokenizer( line );
			
			if( tokens.hasMoreTokens() &&
				tokens.nextToken().equalsIgnoreCase("JRun") &&
			    tokens.hasMoreTokens() )
			{
				version = tokens.nextToken();
			}
		}
		catch (IOException ie)
		{
		}
		return version;
	}

/** Escapes the XML special characters in a string. */
protected String normalize( String s )
	{
		// Each of the five XML special characters becomes its entity and all other characters are
		// copied; a null string gives "". Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		StringBuffer str = new StringBuffer();
		
		int len = (s != null) ? s.length() : 0;
		for ( int i = 0; i < len; i++ )
		{
			char ch = s.charAt( i );
			switch ( ch )
			{
				case '<': { str.append("&lt;"); break; }
				case '>': { str.append("&gt;"); break; }
				case '&': { str.append("&amp;"); break; }
				case '"': { str.append("&quot;"); break; }
				case '\'': { str.append("&apos;"); break; }
			
				default:
				{
					str.append( ch );
				}
			}
		}
		
		return (str.toString());
		
	} // normalize(String):String

/** Error handler that prints warnings and throws on errors. */
private static class MyErrorHandler
implements ErrorHandler
{
	/**
	 * Destination for warnings; configWebApp passes a PrintWriter over System.err with auto-flush
	 * on.
	 */
	private PrintWriter out;	

	MyErrorHandler( PrintWriter out )
	{
		this.out = out;
	}

	/**
	 * Builds "URI=<systemId> Line=<n>: <message>", substituting the word null when the parser
	 * reports no system ID.
	 */
	private String getParseExceptionInfo( SAXParseException spe )
	{
		String systemId = spe.getSystemId();
		if( systemId == null)
			systemId = "null";
		return "URI=" + systemId +
			   " Line=" + spe.getLineNumber() +
			   ": " + spe.getMessage();
	}

	// ErrorHandler methods
	public void warning( SAXParseException spe ) throws SAXException
	{
		out.println( "Warning: " + getParseExceptionInfo(spe) );
	}
	
	/**
	 * Throwing here ends the parse, so even recoverable errors reach the caller as a SAXException
	 * instead of being skipped.
	 */
	public void error( SAXParseException spe ) throws SAXException
	{
		String message = "Error: " + getParseExceptionInfo(spe);
		throw new SAXException(message);
	}
	
	public void fatalError( SAXParseException spe ) throws SAXException
	{
		String message = "Fatal Error: " + getParseExceptionInfo(spe);
		throw new SAXException(message);
	}
	
} // class MyErrorHandler
	
}
