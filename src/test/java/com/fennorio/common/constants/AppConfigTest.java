package com.fennorio.common.constants;

import static org.junit.Assert.assertTrue;

import com.fennorio.common.util.CookieHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class AppConfigTest {

    @Test
    public void settingsComeFromTheFileNamedBySystemProperty() throws Exception {
        // the shipped file says securityMode=false; an empty mode matches the (hidden, empty) secure mode name
        File file = File.createTempFile("appconfig", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), "securityMode=\n".getBytes("ISO-8859-1"));
        System.setProperty(AppConfig.FILE_PROPERTY, file.getPath());
        assertTrue(CookieHelper.isSecureMode());
    }
}
