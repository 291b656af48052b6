/*
 * Tests adshelper under a launched main with Robolectric. It covers the consent flow and its CMP
 * status codes, read from the IABTCF preferences, and the Mobile Ads request configuration for
 * children, test devices and the market-check window. It also covers loading and showing rewarded
 * and rewarded-interstitial ads, and the app-open ad's timing, orientation and adaptive banner
 * size. Events go to Cb under the name Ad and are appended to the static got list, which start
 * clears once the helper is built. Several subs return resumable subs that complete only after the
 * main looper idles.
 */
package ir.prisalix.mench;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by Cb and the tests, and cleared by start.
     */
    static final List<String> got = new ArrayList<>();
    static adshelper h;

    /** The callback module: records what adshelper raises with the event name "Ad". */
    public static class Cb {
        public static void _ad_receivead() { got.add("receive"); }
        public static void _ad_failedtoreceivead(String error) { got.add("failed"); }
        public static void _ad_rewarded(Object item) { got.add("rewarded " + ((RewardItem) item).getAmount()); }
    }

    /** Main started, the settings loaded behind the package check, an adshelper under main's activity. */
    static void start(boolean consent) throws Exception {
        // The launch resets g, so any setting or server URL a test needs must be set after this.
        Host.launch();
        // Loads the stored settings before the helper reads them.
        g._variables._load_setting();
        h = new adshelper();
        h._initialize(main.mostCurrent.activityBA, consent);
        got.clear();
    }

    static SharedPreferences.Editor tcf() {
        // The IABTCF keys are stored in the app's default shared preferences.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    static BA.ResumableSub idled(Common.ResumableSubWrapper w) {
        // Idles before returning the sub, so subs driven by callbacks have finished by then.
        Host.idle();
        return w.getObject();
    }

    @Test
    public void consentOnFirstRunOutsideTheEeaIsNotRequiredAndReported() throws Exception {
        // Port 0 takes any free port, and the server keeps its files in the temporary folder.
        server.MenchServer s = server.MenchServer.start(0, tmp.getRoot());
        try {
            start(true);
            // Set after start, because the launch resets _serverurl.
            g._serverurl = "http://localhost:" + s.port() + "/";
            long t0 = System.currentTimeMillis();
            BA.ResumableSub r = h._checkconsent().getObject();
            ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals("Wait for Consent Form ...", shadowOf(d).getMessage().toString());
            assertTrue(d.isShowing());
            // The check stays pending, with the dialog up, until the looper runs.
            assertFalse(r.completed);
            Host.idle();
            assertTrue(r.completed);
            assertFalse(d.isShowing());
            assertEquals("NOT_REQUIRED", h._getconsentstatus());
            assertEquals(1, h._getcmpstatus());
            long ms = (Long) r.returnValue;
            // The return value is the elapsed milliseconds, so it cannot exceed the time measured
            // around the call.
            assertTrue(ms >= 0 && ms <= System.currentTimeMillis() - t0);
            // The server records jobs on its own thread, so the main looper is idled while
            // polling.
            Host.waitUntil(() -> !s.records.isEmpty());
            // Consent is reported as event 12, with value 1 matching the CMP status above.
            assertEquals("[EventJob event=12 value=1]", s.records.toString());
        } finally {
            s.stop();
        }
    }

    @Test
    public void consentInTestModeWithStoredStatusInsistingAndAdsDisabled() throws Exception {
        start(true);
        g._testmode = true;
        // Stores TCF data with gdprApplies 1, a publisher country, vendor consents and CMP id 300.
        tcf().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PublisherCC", "DE")
                .putString("IABTCF_VendorConsents", "101").putInt("IABTCF_CmpSdkID", 300).commit();
        assertTrue(idled(h._checkconsent()).completed);
        assertEquals("OBTAINED", h._getconsentstatus()); // the debug EEA: the form was shown and dismissed
        // These stored keys give CMP status 3.
        assertEquals(3, h._getcmpstatus());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A stored status completes at once, without the dialog.
        g._variables._set_setting("DevCMPStatus", 31);
        // Clears the dialog history, so a missing dialog shows that nothing was asked.
        ShadowDialog.reset();
        assertTrue(h._checkconsent().getObject().completed);
        assertNull(ShadowDialog.getLatestDialog());
        // 31 with InsistOnConsent: reset and asked again.
        g._variables._insistonconsent = true;
        assertTrue(idled(h._checkconsent()).completed);
        // After asking again the status is 3, and no toast is raised.
        assertEquals(3, h._getcmpstatus());
        assertNull(ShadowToast.getTextOfLatestToast());
        g._variables._set_setting("DevCMPStatus", 31);
        // With vendor consents set to "0", the status comes back as 31, and this time a toast is
        // raised.
        tcf().putString("IABTCF_VendorConsents", "0").commit();
        assertTrue(idled(h._checkconsent()).completed);
        assertEquals(31, h._getcmpstatus());
        assertEquals(":(", ShadowToast.getTextOfLatestToast());
        // Ads disabled and no test mode: at once, nothing asked.
        g._testmode = false;
        // The debug flag disables ads, and with test mode off the check completes at once.
        g._variables._isdebug = true;
        g._variables._set_setting("DevCMPStatus", 0);
        ShadowDialog.reset();
        assertTrue(h._checkconsent().getObject().completed);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, h._getcmpstatus());
    }

    @Test
    public void cmpStatusFromTheTcfKeysAndConsentStatusAndTypeNames() throws Exception {
        start(true);
        // No TCF keys gives 0, gdprApplies 0 gives 1, and gdprApplies 1 on its own gives 2.
        assertEquals(0, h._get_cmp_status_hadi());
        tcf().putInt("IABTCF_gdprApplies", 0).commit();
        assertEquals(1, h._get_cmp_status_hadi());
        tcf().putInt("IABTCF_gdprApplies", 1).commit();
        assertEquals(2, h._get_cmp_status_hadi());
        tcf().putString("IABTCF_PublisherCC", "DE").putString("IABTCF_VendorConsents", "0")
                .putInt("IABTCF_CmpSdkID", 300).commit();
        // Clears earlier log lines, so the warning check below sees only this test's reads.
        ShadowLog.clear();
        // With a country, CMP id 300 and vendor consents "0", the status is 31. "101" gives 3, and
        // the longer string gives 32.
        assertEquals(31, h._get_cmp_status_hadi());
        tcf().putString("IABTCF_VendorConsents", "101").commit();
        assertEquals(3, h._get_cmp_status_hadi());
        tcf().putString("IABTCF_VendorConsents", "101010101010").commit();
        assertEquals(32, h._get_cmp_status_hadi());
        assertFalse(Host.log().contains("Warning: Check CMP Function"));
        tcf().putInt("IABTCF_CmpSdkID", 7).commit();
        assertEquals(32, h._get_cmp_status_hadi());
        // The warning is logged only once the CMP id is 7 instead of 300, and the status stays the
        // same.
        assertTrue(Host.log().contains("Warning: Check CMP Function"));

        assertEquals("UNKNOWN", h._getconsentstatus());
        assertEquals("UNKNOWN", h._getconsenttype());
        h._setconsentdebugparameters(h._testdeviceid, true);
        // With debug parameters for the test device, the request reports that consent is required.
        assertEquals(true, idled(h._requestconsentinformation(false)).returnValue);
        assertEquals("REQUIRED", h._getconsentstatus());
        assertTrue(h._isconsentformavailable());
        idled(h._showconsentform());
        assertEquals("OBTAINED", h._getconsentstatus());
        assertEquals("PERSONALIZED", h._getconsenttype());
        // The reset returns the status to UNKNOWN.
        h._resetconsentinformation();
        assertEquals("UNKNOWN", h._getconsentstatus());
    }

    @Test
    public void requestConfigurationForAChildWithinTheRiskHours() throws Exception {
        start(false);
        g._variables._google_safe4kid = 2;
        BA.ResumableSub r = h._setrequestconfiguration(false).getObject();
        // The sub waits for Mobile Ads, so it completes only after the looper idles.
        assertFalse(r.completed); // waits for MobileAds
        Host.idle();
        assertEquals(true, r.returnValue);
        RequestConfiguration c = MobileAds.getRequestConfiguration();
        assertEquals("G", c.getMaxAdContentRating());
        // A child gets content rating G and the under-age-of-consent tag, and no test device is
        // added.
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, c.getTagForUnderAgeOfConsent());
        assertFalse(c.getTestDeviceIds().contains(h._testdeviceid));
    }

    static Object configure(boolean testDevice) throws Exception {
        // Starts from an empty configuration, so each call's effect is seen on its own.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        return idled(h._setrequestconfiguration(testDevice)).returnValue;
    }

    @Test
    public void requestConfigurationForTestDeviceAndMarketHoursOrLeftAlone() throws Exception {
        start(false);
        assertEquals(true, configure(true));
        RequestConfiguration c = MobileAds.getRequestConfiguration();
        // A test device is registered with no rating and no age tag.
        assertEquals(List.of(h._testdeviceid), c.getTestDeviceIds());
        assertEquals("", c.getMaxAdContentRating());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED, c.getTagForUnderAgeOfConsent());
        g._variables._before_market_checking = true;
        // Before the market check, 47 hours since install still gets rating G and returns true.
        g._variables._secondssinceinstall = 47 * 3600;
        assertEquals(true, configure(false));
        c = MobileAds.getRequestConfiguration();
        assertEquals("G", c.getMaxAdContentRating());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED, c.getTagForUnderAgeOfConsent());
        g._variables._secondssinceinstall = 48 * 3600 + 1;
        // Beyond 48 hours, the sub returns false.
        assertEquals(false, configure(false));
        g._variables._before_market_checking = false;
        g._variables._google_safe4kid = 2;
        g._variables._secondssinceinstall = 8 * 3600 + 1;
        // Child mode 2 beyond 8 hours also returns false.
        assertEquals(false, configure(false));
        g._variables._isdebug = true;
        c = MobileAds.getRequestConfiguration();
        assertEquals(false, idled(h._setrequestconfiguration(true)).returnValue);
        // With the debug flag set, the configuration object is left as it was, even for a test
        // device.
        assertSame(c, MobileAds.getRequestConfiguration());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        rewardedCycle("rewardedvideo");
    }

    @Test
    public void rewardedInterstitialLoadsShowsAndRewards() throws Exception {
        rewardedCycle("rewardedinterstitial");
    }

    /** Not ready before a load; a failed and a good load; a show, its reward raised at the dismissal. */
    static void rewardedCycle(String kind) throws Exception {
        start(false);
        Class<adshelper> a = adshelper.class;
        // Method names are built from kind, for example _isrewardedvideoready and
        // _loadrewardedvideo.
        Method ready = a.getMethod("_is" + kind + "ready");
        Method load = a.getMethod("_load" + kind, String.class, Object.class, String.class);
        assertEquals(false, ready.invoke(h));
        // An empty unit id makes the load fail.
        load.invoke(h, "", Cb.class, "Ad");
        Host.idle();
        assertEquals(false, ready.invoke(h));
        load.invoke(h, "unit", Cb.class, "Ad");
        Host.idle();
        assertEquals(true, ready.invoke(h));
        a.getMethod("_show" + kind).invoke(h);
        // Showing uses up the ad, so it is no longer ready.
        assertEquals(false, ready.invoke(h));
        Host.idle();
        // The reward of 1 arrives only at the dismissal, on the next idle.
        assertEquals("[failed, receive, rewarded 1]", got.toString());
    }

    @Test
    public void appOpenAdShowsAfterTheIntervalAndTheLoopLoadsTheNext() throws Exception {
        start(false);
        h._fetchopenad("unit", Cb.class, "Ad");
        Host.idle();
        assertEquals("[receive]", got.toString());
        // The loaded ad is held in the callback's ad field.
        AppOpenAd ad = (AppOpenAd) h._appopenadcallback.GetField("ad");
        assertEquals(AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, ad.getOrientation());
        h._resetadtimer();
        // Right after the timer is reset the interval has not passed, so the ad stays held.
        h._showappopenad(1);
        assertSame(ad, h._appopenadcallback.GetField("ad"));
        // Backdating by 60001 ms passes the interval, so the next call shows the ad.
        h._lastadtime -= 60001;
        h._showappopenad(1);
        assertNull(h._appopenadcallback.GetField("ad"));
        Host.idleFor(59000);
        // At 59 s the ad has been dismissed, but no new load has arrived.
        assertTrue(Host.log().contains("full screen content dismissed"));
        assertEquals("[receive]", got.toString());
        Host.idleFor(1000);
        // At 60 s after the show, the loop loads the next ad.
        assertEquals("[receive, receive]", got.toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void appOpenInLandscapeNotOverAShowingAdAndBannerSize() throws Exception {
        start(false);
        Map size = h._getadaptivebannersize();
        assertEquals(640, size.Get("width")); // 320 dip wide at density 2
        // 100 px is 50 dp at density 2.
        assertEquals(100, size.Get("height"));
        // Switching to landscape makes the next fetched ad a landscape one.
        RuntimeEnvironment.setQualifiers("+land");
        h._fetchopenad("unit", Cb.class, "Ad");
        Host.idle();
        AppOpenAd ad = (AppOpenAd) h._appopenadcallback.GetField("ad");
        assertEquals(AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, ad.getOrientation());
        h._appopenfullscreencallback.SetField("isShowingAd", true);
        // An ad already showing blocks the next show, so the loaded ad stays held.
        h._showappopenad(0);
        assertSame(ad, h._appopenadcallback.GetField("ad"));
    }
}
