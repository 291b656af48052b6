// Stand-in for the B4A runtime's keywords (Common): everything the app reaches through __c.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1f;
    public static File File = null;
    public static Colors Colors = null;
    public static TypefaceWrapper Typeface = null;
    public static B4AApplication Application = null;
    public static DateTime DateTime = null;
    static ProgressDialog progressDialog;

    /**
     * The id and color arguments are ignored here, while B4A uses the color for the log line.
     */
    public static void LogImpl(String id, String message, int color) {
        BA.Log(message);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    /**
     * The format is ignored and the value is only turned into a string, unlike B4A, whose smart
     * strings apply the number, date or time format passed here.
     */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    public static B4AException LastException(BA ba) {
        return AbsObjectWrapper.ConvertToWrapper(new B4AException(), BA.getLastException());
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.Initialize();
        for (Object o : array)
            l.Add(o);
        return l;
    }

    static DisplayMetrics metrics(BA ba) {
        DisplayMetrics dm = (ba == null ? BA.applicationContext : ba.context).getResources().getDisplayMetrics();
        Density = dm.density;
        return dm;
    }

    public static int DipToCurrent(int dip) {
        return Math.round(dip * metrics(null).density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return Math.round(metrics(ba).widthPixels * percent / 100f);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return Math.round(metrics(ba).heightPixels * percent / 100f);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = metrics(ba);
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static class LayoutValues {
        public int Width, Height;
        public float Scale;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        AlertDialog dialog = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).create();
        dialog.show();
        return dialog;
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(ba.context, "", text);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void StopService(BA ba, Object service) {
        ba.context.stopService(new Intent(ba.context, (Class<?>) service));
    }

    /** Ends the process, as the app's own exit does. */
    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return BA.callSub(target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg) {
        return BA.callSub(target, sub, arg);
    }

    public static void CallSubDelayed(BA ba, Object target, String sub) {
        callSubDelayed(target, sub);
    }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg) {
        callSubDelayed(target, sub, arg);
    }

    /**
     * This only posts the call, so a target activity or service that isn't running is not started
     * first, unlike B4A's CallSubDelayed.
     */
    static void callSubDelayed(final Object target, final String sub, final Object... args) {
        BA.post(new Runnable() {
            public void run() {
                BA.callSub(target, sub, args);
            }
        }, 0);
    }

    /** The sub returns here; it resumes when the event is raised on ba (by senderFilter, if one is given). */
    public static void WaitFor(String event, final BA ba, final BA.ResumableSub rsub, Object senderFilter) {
        if (senderFilter instanceof AbsObjectWrapper)
            senderFilter = ((AbsObjectWrapper<?>) senderFilter).getObject();
        if (event.equalsIgnoreCase("complete") && senderFilter instanceof BA.ResumableSub
                && ((BA.ResumableSub) senderFilter).completed) {
            final Object value = ((BA.ResumableSub) senderFilter).returnValue;
            BA.post(new Runnable() {
                public void run() {
                    BA.resumeSub(ba, rsub, new Object[]{value});
                }
            }, 0);
            return;
        }
        BA.addWaiter(ba, event, rsub, senderFilter);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
        BA.post(new Runnable() {
            public void run() {
                BA.resumeSub(ba, rsub, null);
            }
        }, milliseconds);
    }

    /** Completes the sub; whoever waits for its "complete" resumes with the value. */
    public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
        if (rsub.completed)
            return;
        rsub.completed = true;
        rsub.returnValue = value;
        BA.post(new Runnable() {
            public void run() {
                for (Object[] w : BA.waitersFor("complete", rsub)) {
                    BA.resumeSub((BA) w[0], (BA.ResumableSub) w[2], new Object[]{value});
                }
            }
        }, 0);
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }
}
