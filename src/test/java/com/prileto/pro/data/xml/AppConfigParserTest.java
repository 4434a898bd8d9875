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
import com.prileto.pro.logic.TileType;
import com.prileto.pro.logic.models.DealerConfig;
import com.prileto.pro.logic.models.Department;
import com.prileto.pro.logic.models.ManufacturerInfo;
import com.prileto.pro.logic.models.TileLink;
import com.prileto.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The dealer configuration: stubs/data/apps.xml read once into the model that every facade returns. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigParserTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        writeAppsXml(Files.readAllBytes(new File("stubs/data/apps.xml").toPath()));
    }

    private void writeAppsXml(byte[] xml) throws Exception {
        try (FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(xml);
        }
        AppConfig.loadCachedData(context);
    }

    @Test
    public void sampleDealerReachesEveryFacade() {
        // settings
        assertEquals("Prileto Motors", ConfigValues.getAppName(context));
        assertArrayEquals(new String[] {"UA-11111111-1", "UA-22222222-2", "UA-33333333-3"}, ConfigValues.getAnalyticsIds(context));
        assertFalse(ConfigValues.isDefaultLocation(context));
        assertEquals("sample-sdk-key", ConfigValues.getSdkKey(context));
        assertEquals("1001", AppConfig.getSettings(context).accountId);

        // dealer-wide config
        DealerConfig config = AppConfig.getConfig(context);
        assertEquals("1", config.backgroundId);
        assertEquals("main_menu", config.menuData);
        assertEquals(3, AppConfig.getConfigVersion(context));
        assertEquals("#1F4E8C", config.getPrimaryColor());
        assertEquals(10, config.toolkitItems.length);
        assertEquals(TileType.ROADSIDE, config.toolkitItems[0].getType());
        assertEquals("5550100100", config.toolkitItems[6].parameter);
        assertEquals("2", SplashDataSource.load(context).getVersion());
        assertTrue(SplashDataSource.load(context).getXhdpiUrl().endsWith("/data/images/splash_xhdpi.png"));
        assertEquals("#8E24AA", AppConfig.getRewardsProgram(context).getColor());
        assertEquals("ScreenBackground1.png", ImageFileNames.getBackgroundFileName(context));

        // locations: the default one is current until one is chosen
        assertEquals(2, AppConfig.getLocations(context).size());
        assertEquals("Prileto Motors Downtown", AppConfig.getLocations(context).get(0).toString());
        com.prileto.pro.logic.models.AppConfig location = AppConfigParser.load(context);
        assertEquals("1", location.id);
        assertEquals("1", location.dealerCode);
        assertTrue(location.imageXhdpi.endsWith("/data/images/location1.png"));
        assertTrue(location.getHeaderImageUrlXhdpi().endsWith("/data/images/header1.png"));
        assertEquals("custom", location.tabsConfig);
        assertTrue(location.aboutUsText.startsWith("Family owned"));
        assertEquals("Earn <b>points</b> with every service visit.", location.getRewardsHint());
        assertEquals("http://127.0.0.1:18089/data/specials.html", location.links[1].action);
        assertEquals("uploaded", location.links[1].source);
        assertEquals(2, location.menuItems.length);
        assertEquals("bank", location.menuItems[0].type);
        assertEquals("http://127.0.0.1:18089/data/bank2.html", location.menuItems[1].url);
        assertEquals("3", location.items[0].id);
        assertEquals("uploaded", location.roadsideEntries[0].getType());
        assertEquals("5550100188", location.roadsideEntries[1].getNumber());
        assertEquals("http://127.0.0.1:18089/data/dealer_feed.xml", location.sources[0].url);
        assertEquals(3, location.serviceAdvisors.size());
        assertEquals(5, location.homeTiles.size());
        assertEquals("2x1", location.homeTiles.get(0).get("size"));

        // inventory
        assertEquals(7, AppConfig.getCurrentLocation(context).getFilterSteps().length);
        assertTrue(AppConfig.getCurrentLocation(context).isFilterEnabled(SearchFilterType.STYLE));
        assertEquals("$", DealerInfo.get(context).getCurrencySymbol());
        assertEquals("5000", DealerInfo.get(context).priceIncrement);
        assertEquals("lease,finance", DealerInfo.getForDealer(context, "1").offerLogixSources);
        assertEquals("60", AppConfig.getCurrentLocation(context).getDefaultTerm());
        assertEquals(2, AppConfig.getAllLocations(context).size());
        assertEquals("inv-ws", AppConfig.getLocationByName(context, "Prileto Motors Westside").inventoryId);
        assertEquals("[inv-dt, inv-ws]", AppConfig.getAllInventoryIds(context).toString());

        // manufacturers
        List<ManufacturerInfo> manufacturers = ManufacturerStore.getManufacturers(context);
        assertEquals("Toyota", manufacturers.get(0).name);
        assertEquals("http://127.0.0.1:18089/data/manufacturer_feed.xml", manufacturers.get(0).items[0].url);
        assertEquals("5550100122", manufacturers.get(1).roadsideAssistance[0].getNumber());
        assertEquals("2", new ManufacturerStore(context).getManufacturerName(1));

        // departments of the location's category
        assertEquals(5, DepartmentStore.loadDepartments(context).size());
        assertEquals("Service", DepartmentStore.getServiceValue(context));
        DepartmentStore.saveChosenDepartment(context, 1);
        assertEquals("Oil change,Brakes,Tire rotation,Inspection", DepartmentStore.getCurrentDepartment(context).serviceTypes);

        // drawer tabs: 99 = section headers, then the tabs of each section
        HashMap<Integer, ArrayList<TileLink>> tabs = TabsStore.getTabs(context);
        assertEquals(3, tabs.get(99).size());
        assertTrue(tabs.get(99).get(0).isVisible());
        assertEquals(TileType.POSTBOARD, tabs.get(0).get(1).getType());
        assertEquals(5, tabs.get(1).size());
    }

    @Test
    public void chosenLocationAndAdvisorOutliveTheProcess() {
        AppConfigXml.setSelectedLocation(context, 1);
        AppConfig.loadCachedData(context);

        assertTrue(AppConfig.isLocationChosen(context));
        assertEquals(1, AppConfig.getLocationIndex(context));
        com.prileto.pro.logic.models.AppConfig location = AppConfigStore.getConfig(context);
        assertEquals("Prileto Motors Westside", location.name);
        assertTrue(location.useOwnAssistance);
        assertEquals(0, location.tabs.size());
        // the location's own department category
        List<Department> departments = DepartmentStore.loadDepartments(context);
        assertEquals(2, departments.size());
        assertEquals("http://127.0.0.1:18089/data/schedule.html", departments.get(1).scheduleUrl);
        assertEquals("502", AppConfig.getSourceId(context, "2"));

        assertEquals("Any", AppConfig.getSelectedServiceAdvisor(context).getName());
        AppConfig.setSelectedServiceAdvisor(context, 1);
        assertEquals("Kim Park", AppConfig.getSelectedServiceAdvisor(context).getName());

        assertFalse(AppConfig.hasPreferredLocation(context));
        ProfileStore.setPreferredLocationId(context, 2);
        assertEquals("Prileto Motors Westside", AppConfig.getPreferredLocation(context).name);
    }

    @Test
    public void missingFileAndEmptyElementsReadAsEmpty() throws Exception {
        context.deleteFile("apps.xml");
        AppConfig.loadCachedData(context);
        assertTrue(AppConfig.getLocations(context).isEmpty());
        assertEquals("", AppConfig.getCurrentLocation(context).id);
        assertEquals("", ConfigValues.getAppName(context));
        assertEquals("icons", ConfigValues.getIconFolder(context));
        assertArrayEquals(new String[] {""}, ConfigValues.getAnalyticsIds(context));
        assertEquals("", SplashDataSource.load(context).getVersion());
        assertTrue(DepartmentStore.loadDepartments(context).isEmpty());
        assertTrue(TabsStore.getTabs(context).isEmpty());
        assertEquals(0, AppConfig.getConfig(context).toolkitItems.length);

        writeAppsXml("<apps><settings appName='Bare'/><location id='5'/></apps>".getBytes("UTF-8"));
        assertEquals("Bare", ConfigValues.getAppName(context));
        assertNull(AppConfig.getSettings(context).baseUrl);
        assertEquals("icons", ConfigValues.getIconFolder(context));
        com.prileto.pro.logic.models.AppConfig location = AppConfig.getCurrentLocation(context);
        assertEquals("5", location.id);
        assertEquals(0, location.links.length);
        assertEquals(0, location.roadsideEntries.length);
        assertEquals(0, location.getFilterSteps().length);
        assertFalse(location.isFilterEnabled(SearchFilterType.PRICE));
        assertEquals("", location.inventoryEnabled);
        assertEquals("", location.aboutUsText);
        assertEquals(0, AppConfig.getConfigVersion(context));
    }

    @Test
    public void locationImagesAreSavedUnderTheNamesTheScreensRead() throws Exception {
        Backend.start();
        com.prileto.pro.logic.models.AppConfig location = AppConfig.getCurrentLocation(context);
        // an earlier logo stays when its download fails
        location.logoMdpi = "http://127.0.0.1:18089/data/images/none.png";
        try (FileOutputStream out = context.openFileOutput(ImageFileNames.logoFileName("1"), Context.MODE_PRIVATE)) {
            out.write(new byte[] {1, 2, 3});
        }

        assertTrue(ImageDownloader.downloadLocationImages(location, context));

        for (String name : new String[] {"LocationImage1.png", "LocationIcon1.png", "CustomHeader1.png",
                "Loc1Link2.png", "Loc1Item3.png", "Loc1Roadside1.png"}) {
            assertTrue(name, context.getFileStreamPath(name).length() > 0);
        }
        assertFalse(context.getFileStreamPath("Loc1Link1.png").exists());
        assertFalse(context.getFileStreamPath("Loc1Roadside2.png").exists());
        assertEquals(3, context.getFileStreamPath("LocationLogo1.png").length());
    }
}
