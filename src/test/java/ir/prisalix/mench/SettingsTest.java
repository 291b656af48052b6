/*
 * Checks how a variables instance loads, defaults and saves Setting.txt in the internal directory,
 * and how g derives device sizes. setUp starts a MenchServer given port 0 and the stubs/server
 * directory. loadBytes points g._serverurl at that server's port, so requests made while loading
 * reach it, and deletes or rewrites the setting file before loading a fresh variables. The device
 * tests fix the screen through Robolectric qualifiers and font scale.
 */
package ir.prisalix.mench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.objects.streams.File;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.MenchServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    MenchServer server;

    @Before
    public void setUp() throws Exception {
        server = MenchServer.start(0, new java.io.File("stubs/server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Main started, then a new settings instance loaded as the rest of _initialize loads it. */
    variables load(String settingLines) throws Exception {
        return loadBytes(settingLines == null ? null : settingLines.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Null means no file at all, which is the fresh-install case. Other bytes are written exactly
     * as given, so a test can supply text that is not valid UTF-8.
     */
    variables loadBytes(byte[] settingBytes) throws Exception {
        Host.launch();
        g._serverurl = "http://localhost:" + server.port() + "/";
        Path file = settingFile();
        // Deleting first keeps a file left by an earlier step out of the fresh-install case.
        Files.deleteIfExists(file);
        if (settingBytes != null)
            Files.write(file, settingBytes);
        variables v = new variables();
        v._initialize(main.mostCurrent.activityBA, main.mostCurrent._activity);
        v._load_setting();
        return v;
    }

    static Path settingFile() {
        return Paths.get(File.getDirInternal(), "Setting.txt");
    }

    @Test
    public void freshInstallWritesDefaultsAndAsksForTheCountry() throws Exception {
        g._variables = load(null);
        variables v = g._variables;
        // The four stored player values read 1, 0, 2, 0. A missing key would return the default 9
        // instead and change the string.
        assertEquals("1020", "" + v._get_setting("Player1", 9) + v._get_setting("Player2", 9) + v._get_setting("Player3", 9)
                + v._get_setting("Player4", 9));
        // TotalRun counts loads: it is 1 now and 2 after the second _load_setting below.
        assertEquals(1, v._totalrun);
        assertEquals(7, v._gamespeed);
        assertEquals(3, v._scene);
        assertEquals(0, v._music);
        assertEquals(0, v._language);
        assertEquals(0, v._advtypes[0] + v._advtypes[3]);
        assertFalse(v._sendcrashreports);
        // The code arrives asynchronously from the server, so the test waits before checking it in
        // memory and in the file.
        Host.waitUntil(() -> v._countrycode.equals("DE"));
        assertEquals("DE", v._countrycode);
        assertTrue(new String(Files.readAllBytes(settingFile())).contains("CountryCode=DE"));

        v._load_setting();
        assertEquals(2, v._totalrun);
        assertEquals("7", v._settings.Get("GameSpeed"));
    }

    @Test
    public void setSettingPersistsAndAMissingKeyIsStoredWithItsDefault() throws Exception {
        variables v = load(null);
        v._set_setting("Scene", 5);
        variables again = new variables();
        again._initialize(main.mostCurrent.activityBA, main.mostCurrent._activity);
        // A second instance reading the same file sees the saved value, both as a string and in
        // the parsed _scene field.
        again._load_setting();
        assertEquals("5", again._get_setting("Scene", 0));
        assertEquals(5, again._scene);
        // A missing key returns its default, and that default is then written to the file.
        assertEquals("x", again._get_setting("NewKey", "x"));
        assertTrue(new String(Files.readAllBytes(settingFile())).contains("NewKey=x"));
    }

    @Test
    public void languageChoosesStringsColourNamesAndFonts() throws Exception {
        variables persian = load("Language=1\nCountryCode=DE\n");
        assertEquals("بازی جدید", persian._languagestrings[1]);
        assertEquals("قرمز", persian._colornames[1]);
        // Language 1 shares one font wrapper for titles and bold text, while language 0 is checked
        // by its wrapped objects being different fonts.
        assertSame(persian._titlefont, persian._boldfont);
        assertEquals("'Mench' بازی کنید", persian._languagestrings[33]);

        variables english = load("Language=0\nCountryCode=DE\n");
        assertEquals("New Game", english._languagestrings[1]);
        assertEquals("Yellow", english._colornames[4]);
        assertNotSame(english._titlefont.getObject(), english._boldfont.getObject());
        assertEquals("Play 'Mench'", english._languagestrings[33]);
    }

    @Test
    public void aGameSpeedThatIsNotANumberStopsTheLoad() throws Exception {
        variables v = load("CountryCode=DE\nGameSpeed=fast\nTotalRun=4\nScene=2\n");
        // GameSpeed cannot be parsed. The zeros show that loading stopped before speed, scene or
        // TotalRun was set, while the file keeps TotalRun=4 and the exception is logged.
        assertEquals(0, v._gamespeed);
        assertEquals(0, v._scene);
        assertEquals(0, v._totalrun);
        assertTrue(new String(Files.readAllBytes(settingFile())).contains("TotalRun=4"));
        assertTrue(Host.logged("NumberFormatException"));
    }

    @Test
    public void anUnreadableSettingsFileLoadsTheDefaults() throws Exception {
        // These bytes are not valid UTF-8. The English strings and TotalRun=1 show that the file
        // was treated as absent and the defaults were written.
        variables v = loadBytes(new byte[] {'L', '=', (byte) 0xC3, '(', '\n'});
        assertEquals("New Game", v._languagestrings[1]);
        assertEquals(1, v._totalrun);
        assertTrue(new String(Files.readAllBytes(settingFile())).contains("TotalRun=1"));
    }

    @Test
    public void initializeStopsAtThePackageCheck() throws Exception {
        Host.launch();
        Files.deleteIfExists(settingFile());
        variables v = new variables();
        // _initialize alone ends with _initstate 1, without loading strings or writing the file.
        v._initialize(main.mostCurrent.activityBA, main.mostCurrent._activity);
        assertEquals(1, v._initstate);
        assertEquals("", v._languagestrings[1]);
        assertFalse(Files.exists(settingFile()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void deviceValuesOnATallDisplayWithLargeFont() throws Exception {
        RuntimeEnvironment.setFontScale(1.25f);
        Host.launch();
        g._get_device_info(main.mostCurrent.activityBA);
        g._update_bitmapresize_f(main.mostCurrent.activityBA);
        // xxhdpi is 3 pixels per dp, so 360 x 640 dp gives 1080 x 1920 pixels.
        assertEquals(1080, g._variables._devicewidth);
        assertEquals(1920, g._variables._deviceheight);
        // The resize factor fits the shorter side over 1080: 1080 / 1080 = 1 here, and 480 / 1080
        // in the test below.
        assertEquals(1f, g._variables._bitmapresize_f, 1e-6);
        // The calibrator is the inverse of the font scale: 1 / 1.25 = 0.8.
        assertEquals(0.8f, g._calc_textsizecalibrator(main.mostCurrent.activityBA, main.mostCurrent._activity), 1e-6);
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void deviceValuesOnAWideDisplayWithSmallFont() throws Exception {
        RuntimeEnvironment.setFontScale(0.5f);
        Host.launch();
        g._get_device_info(main.mostCurrent.activityBA);
        g._update_bitmapresize_f(main.mostCurrent.activityBA);
        // mdpi is 1 pixel per dp, so the landscape 800 x 480 dp stays 800 x 480 pixels.
        assertEquals(800, g._variables._devicewidth);
        assertEquals(480, g._variables._deviceheight);
        assertEquals(480 / 1080f, g._variables._bitmapresize_f, 1e-6);
        // 1 / 0.5 = 2, again the inverse of the font scale.
        assertEquals(2f, g._calc_textsizecalibrator(main.mostCurrent.activityBA, main.mostCurrent._activity), 1e-6);
    }
}
