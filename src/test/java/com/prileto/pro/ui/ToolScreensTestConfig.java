package com.prileto.pro.ui;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The sample dealer's configuration (stubs/data/apps.xml), as SplashScreen leaves it. */
public final class ToolScreensTestConfig {
    private ToolScreensTestConfig() {
    }

    public static void load() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(Files.readAllBytes(new File("stubs/data/apps.xml").toPath()));
        }
        com.prileto.pro.data.xml.AppConfig.loadCachedData(context);
    }
}
