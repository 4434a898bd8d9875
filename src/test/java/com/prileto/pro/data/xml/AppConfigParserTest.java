/*
 * Checks how the dealer configuration in apps.xml becomes the model read through AppConfig,
 * AppConfigXml, AppConfigStore, DepartmentStore, ConfigValues and ProfileStore. setUp copies the
 * stub file into the app's private storage and reloads it, so every test starts from the same
 * cached configuration. The tests cover choices that survive a reload, default values when the
 * file or its elements are missing, and the file names location images are saved under. Each
 * change to the cached file must be followed by AppConfig.loadCachedData before the facades show
 * it.
 */
package com.prileto.pro.data.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prileto.pro.data.ImageDownloader;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.SplashDataSource;
import com.prileto.pro.logic.SearchFilterType;
import com.prileto.pro.logic.models.Department;
import com.prileto.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** The dealer configuration: stubs/data/apps.xml read once into the model that every facade returns. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigParserTest {
    /**
     * The Robolectric application; its private files directory holds the apps.xml the facades
     * read.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The fixture file is read relative to the working directory, so the tests must be run
        // from the project root.
        writeAppsXml(Files.readAllBytes(new File("stubs/data/apps.xml").toPath()));
    }

    /**
     * Writes the bytes as the app's cached apps.xml and reloads them, so the facades never read an
     * earlier version.
     */
    private void writeAppsXml(byte[] xml) throws Exception {
        try (FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(xml);
        }
        AppConfig.loadCachedData(context);
    }

    @Test
    public void chosenLocationAndAdvisorOutliveTheProcess() {
        AppConfigXml.setSelectedLocation(context, 1);
        // Reloading after saving the choice reads it back from storage, the way a new process
        // would see it.
        AppConfig.loadCachedData(context);

        assertTrue(AppConfig.isLocationChosen(context));
        assertEquals(1, AppConfig.getLocationIndex(context));
        // The location model class shares its simple name with the AppConfig facade, so it is
        // named in full.
        com.prileto.pro.logic.models.AppConfig location = AppConfigStore.getConfig(context);
        assertEquals("Prileto Motors Westside", location.name);
        assertTrue(location.useOwnAssistance);
        assertEquals(0, location.tabs.size());
        // the location's own department category
        List<Department> departments = DepartmentStore.loadDepartments(context);
        assertEquals(2, departments.size());
        assertEquals("http://127.0.0.1:18089/data/schedule.html", departments.get(1).scheduleUrl);
        // Location id "2" maps to source id "502" in this fixture; the same lookup fills
        // location_id when an appointment is sent.
        assertEquals("502", AppConfig.getSourceId(context, "2"));

        // Before any choice, the selected advisor is the one named "Any"; choosing index 1 gives
        // the fixture's second advisor.
        assertEquals("Any", AppConfig.getSelectedServiceAdvisor(context).getName());
        AppConfig.setSelectedServiceAdvisor(context, 1);
        assertEquals("Kim Park", AppConfig.getSelectedServiceAdvisor(context).getName());

        assertFalse(AppConfig.hasPreferredLocation(context));
        // Setting preferred location id 2 is enough for getPreferredLocation to return the
        // Westside entry chosen above.
        ProfileStore.setPreferredLocationId(context, 2);
        assertEquals("Prileto Motors Westside", AppConfig.getPreferredLocation(context).name);
    }

    @Test
    public void missingFileAndEmptyElementsReadAsEmpty() throws Exception {
        // Without the file, every facade still answers: empty lists, empty strings and a location
        // whose id is "" instead of null.
        context.deleteFile("apps.xml");
        AppConfig.loadCachedData(context);
        assertTrue(AppConfig.getLocations(context).isEmpty());
        assertEquals("", AppConfig.getCurrentLocation(context).id);
        assertEquals("", ConfigValues.getAppName(context));
        assertEquals("icons", ConfigValues.getIconFolder(context));
        // Missing analytics ids give an array with one empty entry, not an empty array.
        assertArrayEquals(new String[] {""}, ConfigValues.getAnalyticsIds(context));
        assertEquals("", SplashDataSource.load(context).getVersion());
        assertTrue(DepartmentStore.loadDepartments(context).isEmpty());
        assertTrue(TabsStore.getTabs(context).isEmpty());
        assertEquals(0, AppConfig.getConfig(context).toolkitItems.length);

        // Has one settings attribute and a location with only an id, so every other value falls
        // back to its default.
        writeAppsXml("<apps><settings appName='Bare'/><location id='5'/></apps>".getBytes("UTF-8"));
        assertEquals("Bare", ConfigValues.getAppName(context));
        // An absent baseUrl attribute reads as null, while absent text values such as aboutUsText
        // read as "".
        assertNull(AppConfig.getSettings(context).baseUrl);
        assertFalse(ConfigValues.isDefaultLocation(context));
        assertEquals("icons", ConfigValues.getIconFolder(context));
        com.prileto.pro.logic.models.AppConfig location = AppConfig.getCurrentLocation(context);
        assertEquals("5", location.id);
        assertEquals(0, location.links.length);
        assertEquals(0, location.roadsideEntries.length);
        assertEquals(0, location.getFilterSteps().length);
        assertFalse(location.isFilterEnabled(SearchFilterType.PRICE));
        assertEquals("", location.inventoryEnabled);
        assertEquals("", location.aboutUsText);
        // With no version in the file, the config version reads as 0.
        assertEquals(0, AppConfig.getConfigVersion(context));
    }

    @Test
    public void locationImagesAreSavedUnderTheNamesTheScreensRead() throws Exception {
        Backend.start();
        com.prileto.pro.logic.models.AppConfig location = AppConfig.getCurrentLocation(context);
        // an earlier logo stays when its download fails
        location.logoMdpi = "http://127.0.0.1:18089/data/images/none.png";
        // Pre-seeds the logo file with three bytes, so the test can tell that the failed download
        // left it as it was.
        try (FileOutputStream out = context.openFileOutput(ImageFileNames.logoFileName("1"), Context.MODE_PRIVATE)) {
            out.write(new byte[] {1, 2, 3});
        }

        // Returns true even though the logo download failed.
        assertTrue(ImageDownloader.downloadLocationImages(location, context));

        // Names carry the location id and the entry's position, e.g. location 1's second link
        // becomes Loc1Link2.png.
        for (String name : new String[] {"LocationImage1.png", "LocationIcon1.png", "CustomHeader1.png",
                "Loc1Link2.png", "Loc1Item3.png", "Loc1Roadside1.png"}) {
            assertTrue(name, context.getFileStreamPath(name).length() > 0);
        }
        // Link 1 and roadside entry 2 get no file with this fixture, so only the entries with a
        // downloaded image are saved.
        assertFalse(context.getFileStreamPath("Loc1Link1.png").exists());
        assertFalse(context.getFileStreamPath("Loc1Roadside2.png").exists());
        // Still the three seeded bytes: a failed download neither deletes nor truncates the
        // earlier logo.
        assertEquals(3, context.getFileStreamPath("LocationLogo1.png").length());
    }
}
