/*
 * Checks the starter service and the jobs in g against a MenchServer that serves a new temporary
 * directory, into which setUp writes a countries.txt mapping both loopback addresses to DE. setUp
 * then launches the app and points g._serverurl at the server, so each test begins with main
 * running. Tests either let a real HTTP job reach the server and wait with Host.waitUntil, or hand
 * starter._jobdone a finished httpjob from reply() and check how the reply is parsed, saved and
 * reported.
 */
package ir.prisalix.mench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.MenchServer;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {
    Path data;
    MenchServer server;
    /**
     * Kept so that a test can pause and resume main.
     */
    ActivityController<main> activity;

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("server");
        // Both loopback forms map to DE, whichever one the request comes from.
        write("countries.txt", "127.0.0.1 DE\n0:0:0:0:0:0:0:1 DE\n");
        server = MenchServer.start(0, data.toFile());
        activity = Host.launch();
        g._serverurl = "http://localhost:" + server.port() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void write(String name, String text) throws Exception {
        Files.write(data.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    static String settings() throws Exception {
        return new String(Files.readAllBytes(SettingsTest.settingFile()), StandardCharsets.UTF_8);
    }

    /** A finished job with this reply, handed to JobDone as the HTTP library hands it. */
    static void reply(String jobName, String text) throws Exception {
        httpjob job = new httpjob();
        job.JobName = jobName;
        job.Success = true;
        job.response = text.getBytes(StandardCharsets.UTF_8);
        // A direct call, so the reply is handled before the test asserts on it.
        starter._jobdone(job);
    }

    @Test
    public void serviceStartLoadsLoopingMusicThatMainPlaysWhileMusicIsOn() throws Exception {
        assertTrue(starter._firebaseanalytics.IsInitialized());
        ShadowMediaPlayer player = shadowOf(starter._mediaplayer.getObject());
        assertTrue(starter._mediaplayer.getObject().isLooping());
        // Service start leaves a looping player at left volume 0.3, already playing once main is
        // up.
        assertEquals(0.3f, player.getLeftVolume(), 1e-6);
        assertTrue(starter._mediaplayer.IsPlaying());
        activity.pause();
        assertFalse(starter._mediaplayer.IsPlaying());
        g._variables._music = 1;
        activity.resume();
        // With _music set to 1, resuming main leaves the music off; at the default 0 it plays.
        assertFalse(starter._mediaplayer.IsPlaying());
    }

    @Test
    public void receiverStartsTheServiceAndTheKillFlagLeavesThePlayerAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, starter.starter_BR.class));
        // Idling runs the queued broadcast, whose receiver starts the starter service.
        Host.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(starter.class.getName(), started.getComponent().getClassName());

        starter._mediaplayer = new MediaPlayerWrapper();
        g._kill_starter_service = true;
        ServiceController<starter> service = Robolectric.buildService(starter.class, started).create().startCommand(0, 0);
        // With the kill flag set, a fresh player wrapper stays uninitialized through create and
        // start, and destroy only logs that it was ignored.
        assertFalse(starter._mediaplayer.IsInitialized());
        service.get().onTaskRemoved(started);
        service.destroy();
        assertTrue(Host.logged("** Service (starter) Destroy (ignored)**"));
    }

    @Test
    public void initVariableSavesTheRemoteConfig() throws Exception {
        write("config.txt", "1,3,5,9,35,13,x,bannerId;interId;rewardId");
        variables v = g._variables;
        g._get_init_variable(main.mostCurrent.activityBA);
        // Waiting on _isdebug marks that the reply was handled. Fields 2 to 5 become ad types 0 to
        // 3, and the last field's three semicolon-separated IDs become the banner, interstitial
        // and rewarded unit IDs.
        Host.waitUntil(() -> v._isdebug);
        assertEquals("3 5 9 35", v._advtypes[0] + " " + v._advtypes[1] + " " + v._advtypes[2] + " " + v._advtypes[3]);
        assertTrue(v._sendcrashreports);
        assertEquals(2, v._google_safe4kid);
        assertTrue(v._insistonconsent);
        String saved = settings();
        for (String s : new String[]{"AdvType3=35", "bSendCrash=true", "Google_Safe4Kid=2", "bInsistOnConsent=true",
                "Google_Banner_UnitID=bannerId", "Google_Interstitial_UnitID=interId", "Google_Rewarded_UnitID=rewardId"})
            assertTrue(s, saved.contains(s));
    }

    @Test
    public void initVariableErrorsKeepWhatCameBefore() throws Exception {
        variables v = g._variables;
        v._advtypes[0] = 7;
        // This reply has seven fields where the full one has eight, and its second field is not a
        // number. Ad type 0 keeps its preset 7, ad type 3 takes 4, the settings are still saved,
        // and an ArrayIndexOutOfBoundsException is logged.
        reply("Init_Variable", "0,x,4,4,4,0,1");
        assertEquals(7, v._advtypes[0]);
        assertEquals(4, v._advtypes[3]);
        assertTrue(settings().contains("AdvType0=7"));
        assertTrue(settings().contains("bInsistOnConsent=false"));
        assertTrue(Host.logged("ArrayIndexOutOfBoundsException"));

        // A blank reply leaves the earlier values in place and debug off.
        reply("Init_Variable", " ");
        assertEquals(4, v._advtypes[3]);
        assertFalse(v._isdebug);
    }

    @Test
    public void countryCodeComesFromTheServerAndIsSavedOnce() throws Exception {
        g._get_countrycode(main.mostCurrent.activityBA);
        Host.waitUntil(() -> g._variables._countrycode.equals("DE"));
        assertTrue(settings().contains("CountryCode=DE"));
        assertTrue(Host.logged("CountryCode: DE"));
        // Once a code is set, a later reply does not replace it.
        reply("Get_CountryCode", "{\"countryCode\":\"FR\"}");
        assertEquals("DE", g._variables._countrycode);
    }

    @Test
    public void countryCodeReplyShapes() throws Exception {
        // The code is read from any of these three keys and upper-cased.
        String[][] cases = {{"{\"country_code\":\"fr\"}", "FR"}, {"{\"cc\":\"it\"}", "IT"}, {"{\"country\":\"es\"}", "ES"}};
        for (String[] c : cases) {
            // Cleared before each reply, since a code that is already set is not replaced.
            g._variables._countrycode = "";
            reply("Get_CountryCode", c[0]);
            assertEquals(c[1], g._variables._countrycode);
            assertTrue(settings().contains("CountryCode=" + c[1]));
        }
        g._variables._countrycode = "";
        // A reply without a known key leaves the code empty and the file still at ES from the last
        // case.
        reply("Get_CountryCode", "{\"status\":\"fail\"}");
        assertEquals("", g._variables._countrycode);
        assertTrue(settings().contains("CountryCode=ES"));
    }

    @Test
    public void eventJobReachesTheServerAndAnEmptyReplyIsAnError() throws Exception {
        g._add_event_server(main.mostCurrent.activityBA, 12, 3);
        Host.waitUntil(() -> !server.records.isEmpty());
        // The server records the job name together with its event and value arguments.
        assertEquals("EventJob event=12 value=3", server.records.get(0));
        g._showtoasts = true;
        reply("EventJob", "");
        // With toasts on, an empty reply shows this toast.
        assertEquals("Error 123", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedJobIsLoggedAndToasted() throws Exception {
        // Stopping the server first makes the job fail with a ConnectException.
        server.stop();
        g._showtoasts = true;
        g._add_event_server(main.mostCurrent.activityBA, 1, 1);
        Host.waitUntil(() -> Host.logged("Http Job Error"));
        assertTrue(Host.logged("Http Job Error> JobName: EventJob, ErrorMessage: java.net.ConnectException"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: java.net.ConnectException"));
    }

    /**
     * The leading underscore is the form under which BA.callSub looks a sub up by name.
     */
    public static String _boom() {
        throw new IllegalStateException("boom");
    }

    @Test
    public void aCrashIsSentToTheServerAndEndsTheApp() throws Exception {
        g._variables._sendcrashreports = true;
        // With crash reports on, the call returns normally, and the test expects the music
        // stopped, the crash posted to the server and the process killed.
        Common.CallSubNew(main.mostCurrent.activityBA, StarterTest.class, "boom");
        assertFalse(starter._mediaplayer.IsPlaying());
        Host.waitUntil(() -> Host.logged("Crash has been Sent."));
        assertTrue(server.records.get(0).startsWith("SendCrash java.lang.IllegalStateException: boom"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void withoutCrashReportsTheErrorGoesOn() {
        // Without crash reports the exception comes out of the call, and the music is still
        // stopped.
        assertThrows(IllegalStateException.class,
                () -> Common.CallSubNew(main.mostCurrent.activityBA, StarterTest.class, "boom"));
        assertFalse(starter._mediaplayer.IsPlaying());
    }
}
