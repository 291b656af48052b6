// Stand-in for the B4A runtime's ServiceHelper: the starter service's Create and Start run before
// an activity's Create, also when the activity is launched first and starts the service itself.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    /** Nothing to set up for the process. */
    public static void init() {
    }

    public static class StarterHelper {
        static boolean started;
        static final ArrayList<Runnable> waitingForStart = new ArrayList<Runnable>();

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
            context.startService(intent);
        }

        /** Runs the start now, then whatever waited for it. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            started = true;
            runWaitForLayouts();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitingForStart.add(r);
        }

        /** The waiting list is emptied when it runs, so nothing is left to remove. */
        public static void removeWaitForLayout() {
        }

        public static void runWaitForLayouts() {
            if (!started)
                return;
            ArrayList<Runnable> ready = new ArrayList<Runnable>(waitingForStart);
            waitingForStart.clear();
            for (Runnable r : ready)
                r.run();
        }

        /** An activity's create runs at once when the starter has started, else after its start. */
        public static void startFromActivity(Activity activity, Class<?> starter, Runnable create) {
            if (started) {
                create.run();
                return;
            }
            addWaitForLayout(create);
            activity.startService(new Intent(activity, starter));
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                intent = intent.getParcelableExtra("b4a_internal_intent");
            return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent);
        }
    }
}
