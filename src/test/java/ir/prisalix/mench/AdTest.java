/*
 * Drives the ad class under Robolectric on a freshly launched main, using the default 320 by 470
 * dp mdpi screen. It covers banner and big-banner placement and sizes, interstitial and rewarded
 * loads and shows, and the app-open ad's timing. It also covers the choice of SDK ids on market
 * and non-market builds, failure events, SDK rotation on timeouts, and the child and
 * content-rating load modes. Ads built by make send their events to Rec, whose list records them
 * in order. Each test begins with a new process launch, so no static state carries over.
 */
package ir.prisalix.mench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ads as a game screen uses them: main's ad, or one initialized as main does, with Rec as target. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /** The target: its subs record what ad raises (with AdvTypes(2) at each rewarded try). */
    public static class Rec {
        /**
         * Cleared in launch after main's own ads have raised their launch-time events, so each
         * test sees only its own.
         */
        static List<String> got = new ArrayList<>();
        public static void _ads_bannerreceivead() { got.add("BannerReceiveAd"); }
        public static void _ads_bannerfailedtoreceived() { got.add("BannerFailedToReceived"); }
        public static void _ads_bigbannerreceivead() { got.add("BigBannerReceiveAd"); }
        public static void _ads_bigbannerfailedtoreceived() { got.add("BigBannerFailedToReceived"); }
        public static void _ads_interstitialreceived() { got.add("InterstitialReceived"); }
        public static void _ads_interstitialshowed() { got.add("InterstitialShowed"); }
        public static void _ads_interstitialclosed() { got.add("InterstitialClosed"); }
        public static void _ads_interstitialfailedtoreceived() { got.add("InterstitialFailedToReceived"); }
        /**
         * Appends the current AdvTypes(2), so the tries of a rotation show each SDK id in turn.
         */
        public static void _ads_rewardedvideotryingtoload() { got.add("RewardedVideoTryingToLoad" + g._variables._advtypes[2]); }
        public static void _ads_rewardedvideodone() { got.add("RewardedVideoDone"); }
        public static void _ads_rewardedvideofailedtoreceived(boolean progress) { got.add("RewardedVideoFailedToReceived " + progress); }
    }

    ActivityController<main> activity;

    @Before
    public void launch() throws Exception {
        // Host.launch resets the statics and reruns main and the starter, which gives each test
        // fresh settings in g.
        activity = Host.launch();
        Rec.got.clear();
    }

    /**
     * Uses the same arguments as main's call except the target, so events land in Rec rather than
     * in main.
     */
    static ad make(int banner, int interstitial, int rewarded, boolean noAds, int isChild) throws Exception {
        ad a = new ad();
        a._initialize(main.mostCurrent.activityBA, Rec.class, main.mostCurrent._activity, "Ads", banner, interstitial, rewarded, noAds, isChild);
        return a;
    }

    static String got() {
        return Rec.got.toString();
    }

    /**
     * Adds a panel to main's root at the given absolute bounds, as a parent for a big banner.
     */
    static PanelWrapper panel(int left, int top, int width, int height) {
        PanelWrapper p = new PanelWrapper();
        p.Initialize(main.mostCurrent.activityBA, "");
        main.mostCurrent._activity.AddView(p.getObject(), left, top, width, height);
        return p;
    }

    @Test
    public void bannerSdk9IsAnAdaptiveBannerAlongTheBottom() throws Exception {
        ad a = make(9, 0, 0, false, 0);
        a._show_banner();
        // Idling the main looper lets the load callbacks run and raise their events.
        Host.idle();
        View banner = a._adbanner.getObject();
        assertEquals("[BannerReceiveAd]", got());
        // The SDK 9 banner sits on the screen's bottom edge at 470, at the full width of 320 and
        // 50 high.
        assertEquals(470, banner.getBottom());
        assertEquals(320, banner.getWidth());
        assertEquals(50, banner.getHeight());
        assertEquals(50, a._get_bannerheight());
    }

    @Test
    public void houseBannerIsA60DipPanelAtTheBottom() throws Exception {
        ad a = make(4, 0, 0, false, 0);
        a._show_banner();
        Host.idle();
        assertEquals("[BannerReceiveAd]", got());
        android.view.ViewGroup screen = main.mostCurrent._activity.getObject();
        View house = screen.getChildAt(screen.getChildCount() - 1);
        // 410 + 60 = 470, so the house panel ends at the bottom of the screen.
        assertEquals(410, house.getTop());
        assertEquals(60, house.getHeight());
    }

    @Test
    public void bigBannerWidensASmallParentOrIsRefusedAndLoadsCentred() throws Exception {
        ad a = make(4, 0, 0, false, 0);
        PanelWrapper small = panel(30, 100, 260, 200);
        a._show_bigbanner(small);
        // A 260-wide parent is widened to 300 and re-centred at 30 + (260 − 300) / 2 = 10, and its
        // height becomes 250.
        assertEquals(10, small.getLeft());
        assertEquals(300, small.getWidth());
        assertEquals(250, small.getHeight());
        ad b = make(9, 0, 0, false, 0);
        b._google_banner_unitidbig = "BIG_UNIT";
        PanelWrapper refused = panel(30, 100, 260, 200);
        // With SDK 9, a parent narrower than 300 is left as it was and gets no ad view.
        b._show_bigbanner(refused);
        assertEquals(260, refused.getWidth());
        assertEquals(0, refused.getObject().getChildCount());
        b._show_bigbanner(panel(0, 0, 320, 300));
        Host.idle();
        View big = b._adbanner.getObject();
        // Centred in a 320 by 300 panel: (320 − 300) / 2 = 10 and (300 − 250) / 2 = 25.
        assertEquals(10, big.getLeft());
        assertEquals(25, big.getTop());
        assertEquals("[BigBannerReceiveAd]", got());
    }

    @Test
    public void interstitialLoadsShowsCountsAndCloses() throws Exception {
        ad a = make(0, 0, 0, false, 0);
        // The first request returns 0. A repeat before the load completes returns 1.
        assertEquals(0, a._request_interstitial());
        assertEquals(1, a._request_interstitial());
        Host.idle();
        assertEquals("[InterstitialReceived]", got());
        // A nonzero last time, so the show's restamp is seen as zero seconds since the
        // interstitial.
        g._interstitial_last_time = 1;
        a._show_interstitial();
        // Each show counts one more interstitial.
        assertEquals(1, g._interstitial_no);
        assertEquals(0, a._secondssinceinterstitial());
        Host.idle();
        // The showed and closed events arrive only once the looper runs.
        assertEquals("[InterstitialReceived, InterstitialShowed, InterstitialClosed]", got());
    }

    @Test
    public void rewardedVideoLoadsWithTheConfiguredUnitAndRewards() throws Exception {
        g._variables._set_setting("Google_Rewarded_UnitID", "REWARDED_UNIT");
        ad a = make(0, 0, 0, false, 0);
        a._request_videoreward();
        Host.idle();
        // Status 2 after the load, and the show then raises Done.
        assertEquals(2, a._rewarded_status);
        a._show_rewardedvideo();
        Host.idle();
        // The try reports 0 because AdvTypes(2) is still 0 here.
        assertEquals("[RewardedVideoTryingToLoad0, RewardedVideoDone]", got());
        // With the progress dialog up, the video shows as soon as it is ready.
        Rec.got.clear();
        Common.ProgressDialogShow(main.mostCurrent.activityBA, "Wait for loading video");
        // With the dialog flagged, the next request shows the video as soon as it arrives and
        // dismisses the dialog.
        a._progressshowing = true;
        a._request_videoreward();
        Host.idle();
        assertEquals("[RewardedVideoTryingToLoad0, RewardedVideoDone]", got());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appOpenShowsOnlyAfter18sOncePerResume() throws Exception {
        ad a = main.mostCurrent._ads;
        // held is non-null while an app-open ad is loaded and not yet shown, and the request made
        // at launch has loaded one.
        assertNotNull(held(a));
        activity.pause().resume();
        // 17 s after a resume is too soon, so the ad stays held.
        passed(a, 17000);
        a._chack_show_openad();
        assertNotNull(held(a));
        activity.pause().resume();
        passed(a, 19000);
        a._chack_show_openad();
        // 19 s after a resume, the ad shows and the callback drops it.
        assertNull(held(a));
        Host.idleFor(60000);
        // After a minute of idling, the next ad has been loaded.
        assertNotNull(held(a));
        a._chack_show_openad();
        // A second check within the same resume does not show it again.
        assertNotNull(held(a));
        a._noads_mode = true;
        activity.pause().resume();
        passed(a, 19000);
        a._chack_show_openad();
        // With _noads_mode set, nothing shows even after 19 s.
        assertNotNull(held(a));
    }

    static Object held(ad a) throws Exception {
        // Reads the ad field from the callback object by reflection.
        return a._adshelper._appopenadcallback.GetField("ad");
    }

    /** The clock is real: moves the resume stamps back instead of waiting. */
    static void passed(ad a, long millis) {
        // Backdating both stamps has the same effect as that much time passing.
        a._lastopenadtime -= millis;
        a._adshelper._lastadtime -= millis;
    }

    @Test
    public void sdkIdsChildModeSwitchingAndUnitIds() throws Exception {
        // Each row holds the requested banner type, then the id expected on a non-market build and
        // on a market build: 35 gives 5 or 3, 0 gives 9 or 5, and 4 stays 4.
        int[][] banner = {{35, 5, 3}, {0, 9, 5}, {4, 4, 4}};
        for (int market = 0; market < 2; market++) {
            g._variables._marketpackage = market == 0 ? "" : "ir.market";
            for (int[] b : banner) {
                ad a = make(b[0], 4, 35, false, 0);
                assertEquals(b[1 + market], a._banner_sdk_id);
                // A requested interstitial of 4 becomes 9 off the market and 5 on it.
                assertEquals(market == 0 ? 9 : 5, a._interstitial_sdk_id);
                // In these rows timeout switching is on only for market builds. The next check
                // shows a non-market build turning it on when interstitial and rewarded are 35.
                assertEquals(market == 1, a._switch_timerout_sdk_enable);
            }
        }
        g._variables._marketpackage = "";
        assertTrue(make(4, 35, 35, false, 0)._switch_timerout_sdk_enable);
        g._variables._secondssinceinstall = 8 * 3600;
        // Child mode 2 is kept up to exactly 8 hours since install and drops to 0 one second
        // later.
        assertEquals(2, make(0, 0, 0, false, 2)._google_safe4kid);
        g._variables._secondssinceinstall = 8 * 3600 + 1;
        assertEquals(0, make(0, 0, 0, false, 2)._google_safe4kid);
        ad a = main.mostCurrent._ads;
        // Main's ad, built from the settings loaded at launch, carries the default unit ids and no
        // rewarded unit.
        assertEquals("ADMOB_DEFAULT_BANNER_UNIT_ID", a._google_banner_unitid);
        assertEquals("ADMOB_DEFAULT_INTERSTITIAL_UNIT_ID", a._google_interstitial_unitid);
        assertEquals("", a._google_rewarded_unitid);
        // The launch also raised the package-name alert, which is still the latest alert dialog.
        assertEquals("Incorrect packagename, but you can continiue.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failuresAreReportedOnANonMarketBuild() throws Exception {
        // With an empty banner unit, the Google banner and big-banner loads fail.
        g._variables._set_setting("Google_Banner_UnitID", "");
        ad a = make(9, 0, 0, false, 0);
        a._show_banner();
        Host.idle();
        a._show_bigbanner(panel(0, 0, 300, 250));
        Host.idle();
        a._request_videoreward();
        Host.idle();
        ad house = make(4, 0, 0, false, 0);
        house._hadiads_adid = "";
        house._show_banner();
        Host.idle();
        // The rewarded failure reports false because no progress dialog was flagged. The house
        // banner with an empty id fails as well.
        assertEquals("[BannerFailedToReceived, BigBannerFailedToReceived, RewardedVideoTryingToLoad0,"
                + " RewardedVideoFailedToReceived false, BannerFailedToReceived]", got());
        a._show_interstitial();
        // Showing when no interstitial is loaded only raises a toast.
        assertEquals("Unexpected Error", ShadowToast.getTextOfLatestToast());
        // With noAds set, the request returns 2 at once.
        assertEquals(2, make(0, 0, 0, true, 0)._request_interstitial());
    }

    @Test
    public void marketBuildsRotateSdksOnFailureAndTimeout() throws Exception {
        // A market package turns on timeout switching. The Google banner and interstitial units
        // are emptied.
        g._variables._marketpackage = "ir.market";
        g._variables._set_setting("Google_Banner_UnitID", "");
        g._variables._set_setting("Google_Interstitial_UnitID", "");
        // The first rewarded try uses AdvTypes(2), set here to 3.
        g._variables._advtypes[2] = 3;
        ad a = make(9, 3, 3, false, 0);
        a._show_banner();
        Host.idle();
        Host.idleFor(29999);
        // The timeout is 30 s. At 29999 ms the banner still waits on SDK 3, and at 30000 ms it has
        // moved to 5.
        assertEquals(3, a._banner_sdk_id);
        Host.idleFor(1);
        assertEquals(5, a._banner_sdk_id);
        Host.idleFor(30000);
        // After a further 30 s with no ad, the banner gives up with status −2 and a single failure
        // event.
        assertEquals(-2, a._banner_status);
        assertEquals("[BannerFailedToReceived]", got());
        a._request_interstitial();
        Host.idleFor(30000);
        assertEquals(5, a._interstitial_sdk_id);
        Host.idleFor(30000);
        // The interstitial moves from 3 to 5 to 9 at 30 s steps, then reports one failure.
        assertEquals(9, a._interstitial_sdk_id);
        assertEquals("[BannerFailedToReceived, InterstitialFailedToReceived]", got());
        Rec.got.clear();
        a._progressshowing = true;
        a._request_videoreward();
        Host.idleFor(30000);
        Host.idleFor(30000);
        // Rewarded tries 3, 9 and 5 in that order. The failure reports true because the dialog was
        // flagged, and the flag is cleared afterwards.
        assertEquals("[RewardedVideoTryingToLoad3, RewardedVideoTryingToLoad9, RewardedVideoTryingToLoad5,"
                + " RewardedVideoFailedToReceived true]", got());
        assertFalse(a._progressshowing);
    }

    @Test
    public void loadModesPlainContentRatingGAndChildDirected() throws Exception {
        g._variables._set_setting("Google_Interstitial_UnitID", "INTERSTITIAL_UNIT");
        // Mode 0 sets nothing, mode 1 caps content at G, and mode 2 tags requests as
        // child-directed. trim removes the trailing space left by an empty rating.
        String[] want = {"[BannerReceiveAd, InterstitialReceived] false",
                "[BannerReceiveAd, InterstitialReceived] false G", "[BannerReceiveAd, InterstitialReceived] true"};
        for (int mode = 0; mode < 3; mode++) {
            Rec.got.clear();
            // Clears any rating left over from the previous mode.
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
            ad a = make(9, 0, 0, false, mode);
            // Sets up the banner view with a test unit, so _loadad_safe4kid can be called directly
            // on it.
            a._adbanner.Initialize2(a.getBA(), "AdBanner", "BANNER_UNIT", AdViewWrapper.SIZE_IAB_MRECT);
            a._loadad_safe4kid(a._adbanner.getObject(), "AdBanner");
            a._adinterstitial.Initialize(a.getBA(), "AdInterstitial", a._google_interstitial_unitid);
            a._loadad_safe4kid(a._adinterstitial, "AdInterstitial");
            Host.idle();
            boolean childDirected = a._adbanner.getObject().getLastRequest().isTagForChildDirectedTreatment();
            assertEquals(want[mode], (got() + " " + childDirected + " "
                    + MobileAds.getRequestConfiguration().getMaxAdContentRating()).trim());
        }
    }
}
