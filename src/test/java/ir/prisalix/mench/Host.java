/*
 * Plays the part of the Android process and launcher for the tests. launch wipes the static state
 * of the app classes and the B4A runtime, and fixes the media player's info. It then builds main
 * through create, start and resume, runs the service that main started, and idles the main looper.
 * The other helpers read the app's B4A log, run the main looper now or for a given span, and poll
 * for work finished on other threads. Callbacks posted to the main looper run only when one of
 * these helpers idles it.
 */
package ir.prisalix.mench;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Does the Android host's part: a new process, main launched as the launcher does, and the starter it starts run as Android runs it. */
public class Host {
    public static ActivityController<main> launch() throws Exception {
        restartProcess();
        // Gives every media source a 60-second length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<main> activity = Robolectric.buildActivity(main.class).setup();
        // main's onCreate started the starter. Running it lets main's create callback raise
        // activity_create.
        runStartedService();
        idle();
        return activity;
    }

    /** Runs the service that the app last started, as Android would. */
    public static void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Does nothing when no service was started.
        if (intent != null)
            Robolectric.buildService(starter.class, intent).create().startCommand(0, 0);
    }

    /** The process state that a new process starts without. */
    static void restartProcess() throws Exception {
        // Each static field of these classes, except htSubs, goes back to the state of a new
        // process.
        for (Class<?> c : new Class<?>[]{main.class, starter.class, g.class, adshelper.class, BA.class,
                ServiceHelper.StarterHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getName().equals("htSubs"))
                    continue;
                f.setAccessible(true);
                if (Modifier.isFinal(f.getModifiers())) {
                    // Final fields cannot be reassigned, so final collections are emptied and
                    // other final fields are kept.
                    if (f.get(null) instanceof Collection)
                        ((Collection<?>) f.get(null)).clear();
                } else if (f.getType().isPrimitive()) {
                    // Booleans get false. Other primitives get a boxed byte zero, which Field.set
                    // widens to the field's numeric type.
                    f.set(null, f.getType() == boolean.class ? (Object) false : (Object) (byte) 0);
                } else {
                    f.set(null, null);
                }
            }
        }
        // The sweep set isFirst to false, but a new process starts with it true.
        main.isFirst = true;
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        // Clears the Mobile Ads configuration and the stored consent information, which lie
        // outside the swept fields.
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset();
    }

    /** The app's log lines, in order. */
    public static List<String> log() {
        List<String> log = new ArrayList<>();
        // Keeps only messages with the B4A tag, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
            log.add(item.msg);
        return log;
    }

    public static boolean logged(String text) {
        return log().stream().anyMatch(line -> line.contains(text));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for work that other threads hand back. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 s. If the condition never holds it returns
        // quietly, so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
