/*
 * Builds a server install in a temporary folder, with a default server's local.properties and its
 * default-app WEB-INF/web.xml, then runs JRunConfig's main on it and reads both files back. Given
 * a jar and an optional ini file, the run must add the jar path to the classpath line and keep the
 * other properties. In web.xml it must keep the existing content, header and comments while adding
 * the viewer servlet, its URL pattern and the ini path as a parameter. An install without the
 * properties file must end with exit code 255 and an error message.
 */
package com.evrinex.mapGuide.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrinex.MainRun;

public class JRunConfigTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addsJarsAndServletToTheJRunInstall() throws Exception
    {
        File server = tmp.newFolder("jrun", "servers", "default");
        File props = new File(server, "local.properties");
        // Only user.classpath should change; the other=1 line checks that the rest of the file is
        // kept as it was.
        Files.write(props.toPath(), "user.classpath=lib/a.jar\nother=1\n".getBytes("UTF-8"));
        File webInf = new File(server, "default-app/WEB-INF");
        webInf.mkdirs();
        File webXml = new File(webInf, "web.xml");
        Files.write(webXml.toPath(), "<web-app><display-name>Default</display-name></web-app>".getBytes("UTF-8"));
        File jar = tmp.newFile("viewer.jar");
        File ini = tmp.newFile("Config.ini");

        // The arguments are the install root that holds servers/default, the jar, then the ini
        // file.
        MainRun run = MainRun.run(JRunConfig.class, tmp.getRoot() + "/jrun", jar.getPath(), ini.getPath());

        assertEquals(run.err, 0, run.exitCode);
        String properties = new String(Files.readAllBytes(props.toPath()), "UTF-8");
        assertTrue(properties, properties.contains(jar.getPath()));
        assertTrue(properties.contains("other=1"));
        String web = new String(Files.readAllBytes(webXml.toPath()), "UTF-8");
        assertTrue(web, web.contains("<display-name>Default</display-name>"));
        // The ini path given as the third argument becomes a servlet parameter value.
        assertTrue(web.contains("<param-value>" + ini.getPath() + "</param-value>"));
        assertTrue(web.contains("<url-pattern>/servlet/MapGuideLiteView</url-pattern>"));
    }

    @Test
    public void rewritesAWebXmlWithTheStandardDoctype() throws Exception
    {
        File server = tmp.newFolder("jrun", "servers", "default");
        Files.write(new File(server, "local.properties").toPath(), "user.classpath=lib/a.jar\n".getBytes("UTF-8"));
        File webInf = new File(server, "default-app/WEB-INF");
        webInf.mkdirs();
        File webXml = new File(webInf, "web.xml");
        // The XML declaration, the DOCTYPE and both comments must all survive the rewrite.
        Files.write(webXml.toPath(), ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
            + "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN\" \"http://java.sun.com/j2ee/dtds/web-app_2_2.dtd\">\n"
            + "<!-- the default application -->\n"
            + "<web-app>\n  <!-- its name -->\n  <display-name>Default</display-name>\n</web-app>\n").getBytes("UTF-8"));

        // No ini argument is passed here, so only the root and the jar are given, and the run must
        // still succeed.
        MainRun run = MainRun.run(JRunConfig.class, tmp.getRoot() + "/jrun", tmp.newFile("viewer.jar").getPath());

        assertEquals(run.err, 0, run.exitCode);
        String web = new String(Files.readAllBytes(webXml.toPath()), "UTF-8");
        assertTrue(web, web.contains("<display-name>Default</display-name>"));
        assertTrue(web.contains("<url-pattern>/servlet/MapGuideLiteView</url-pattern>"));
        assertTrue(web, web.contains("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN\" \"http://java.sun.com/j2ee/dtds/web-app_2_2.dtd\">"));
        assertTrue(web, web.contains("<!-- the default application -->"));
        assertTrue(web, web.contains("<!-- its name -->"));
    }

    @Test
    public void refusesAnInstallWithoutItsServerProperties() throws Exception
    {
        // The temporary root itself has no servers/default folder, so the properties file can't be
        // found there.
        MainRun run = MainRun.run(JRunConfig.class, tmp.getRoot().getPath(), tmp.newFile("viewer.jar").getPath());

        assertEquals(255, run.exitCode);
        assertTrue(run.err, run.err.contains("Can't find the default server properties file"));
    }
}
