package com.evrinex.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubstituteParamsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void replacesEachMarkerAndDoublesBackslashesInIniFiles() throws Exception
    {
        File ini = tmp.newFile("Config.ini");
        Files.write(ini.toPath(), "Dir=${dir}\nUrl=${url} ${url}\n".getBytes("UTF-8"));

        SubstituteParams.main(new String[] { ini.getPath(), "dir=c:\\maps\\data", "url=a=b" });

        assertEquals("Dir=c:\\\\maps\\\\data\nUrl=a=b a=b\n", new String(Files.readAllBytes(ini.toPath()), "UTF-8"));
    }
}
