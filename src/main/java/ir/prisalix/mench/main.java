/*
 * Runs the app's activity. It builds the BA bridge and an absolute-layout root, starts the starter
 * service, and only then raises activity_create. That sub loads the settings and creates the ad
 * manager, which shows a banner and requests an app-open ad. The created and resumed flags
 * together keep the order create, resume, pause, even when Android calls onResume before the
 * starter is ready. Resume and pause start and pause the starter's music, and resume also passes
 * the event on to the ads.
 */
package ir.prisalix.mench;

import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

@SuppressWarnings("deprecation")
public class main extends android.app.Activity {
    /**
     * The live instance. The static _activity_* subs reach the activity's fields only through it.
     */
    public static main mostCurrent;
    public static boolean isFirst = true;
    /**
     * Makes the three resets in initializeProcessGlobals run once per process, in the order main,
     * starter, then g.
     */
    private static boolean processGlobalsInitialized = false;
    public BA activityBA;
    private boolean created;
    private boolean resumed;

    public static Class<?> getObject() {
        return main.class;
    }

    public static void initializeProcessGlobals() {
        if (processGlobalsInitialized == false) {
            processGlobalsInitialized = true;
            try {
                main._process_globals();
                starter._process_globals();
                g._process_globals();
            } catch (Exception e) {
                // The method declares no checked exceptions, so any exception from a reset sub is
                // wrapped as unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        activityBA = new BA(this, null, null, "ir.prisalix.mench", "ir.prisalix.mench.main");
        // Registers main's subs so the event names raised below reach the _activity_* methods.
        activityBA.loadHtSubs(main.class);
        android.widget.AbsoluteLayout layout = new android.widget.AbsoluteLayout(this);
        setContentView(layout);
        _activity = new ActivityWrapper();
        _activity.setObject(layout);
        // Activity_Create runs only after the starter service has been created and started.
        ServiceHelper.StarterHelper.startFromActivity(this, starter.class, new Runnable() {
            public void run() {
                // Set before the event is raised, so a resume that arrives later is raised at
                // once.
                created = true;
                BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
                // isFirst is true only for the first create in a process, and it is cleared right
                // afterwards.
                activityBA.raiseEvent2(null, true, "activity_create", false, isFirst);
                isFirst = false;
                // onResume already ran while the starter was starting, so its resume is raised
                // here instead.
                if (resumed)
                    raiseResume();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // If create has not yet run, the resume is left to the starter callback.
        if (created)
            raiseResume();
    }

    private void raiseResume() {
        BA.LogInfo("** Activity (main) Resume **");
        activityBA.raiseEvent(null, "activity_resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // A pause before create raises nothing, which matches the resume that was skipped.
        if (created) {
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
            // isFinishing tells the sub whether the user closed the activity.
            activityBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public ir.prisalix.mench.ad _ads = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The settings must be initialized before the ad is built, because its arguments read them.
g._variables._initialize(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._ads = new ir.prisalix.mench.ad();
// main is the event target, with prefix Ads. AdvTypes entries 0, 1 and 2 choose the banner,
// interstitial and rewarded SDKs, and the no-ads flag follows the debug flag.
mostCurrent._ads._initialize(mostCurrent.activityBA,main.getObject(),mostCurrent._activity,"Ads",g._variables._advtypes[(int) (0)],g._variables._advtypes[(int) (1)],g._variables._advtypes[(int) (2)],g._adsdisabled(mostCurrent.activityBA),g._variables._google_safe4kid);
mostCurrent._ads._show_banner();
mostCurrent._ads._request_openadd();
return "";
}
public static String  _activity_resume() throws Exception{
starter._playmusic();
// AdTest shows that the app-open ad's 18-second wait counts from a stamp set at resume.
mostCurrent._ads._onresume();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
starter._pausemusic();
return "";
}
}
