// Stand-in for the B4A runtime's BA: raises subs by name on modules and class instances, runs
// resumable subs, converts values, and hands an exception thrown by a sub to starter._application_error.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    static Exception lastException;
    /** Resumable subs waiting for an event: each entry is {ba, event, rsub, senderFilter}. */
    static final ArrayList<Object[]> waiting = new ArrayList<Object[]>();

    public final Context context;
    public final Object eventsTarget;
    public HashMap<String, Method> htSubs;
    public final BA activityBA;
    public android.app.Service service;

    /** A module's BA: its subs are static methods of the class. */
    public BA(Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
        this.context = context;
        this.eventsTarget = null;
        this.activityBA = context instanceof android.app.Activity ? this : null;
        applicationContext = context.getApplicationContext();
        BA.packageName = packageName;
    }

    /** A class instance's BA, living in the context of the BA that initialized it. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.eventsTarget = target;
        this.htSubs = htSubs;
        this.activityBA = parent.activityBA;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(), m);
        }
    }

    /**
     * Always false in this stub, whereas B4A answers true when the app runs in its rapid debugger
     * shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public Object runHook(String name, Object target, Object[] args) {
        return null;
    }

    /** Events are raised whether or not the activity is paused. */
    public void setActivityPaused(boolean value) {
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** A resumable sub that waits for the event gets it first; otherwise the sub of that name runs. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        event = event.toLowerCase();
        for (Object[] w : waiting) {
            if (w[0] == this && w[1].equals(event) && (w[3] == null || w[3] == sender)) {
                waiting.remove(w);
                resumeSub(this, (ResumableSub) w[2], params);
                return null;
            }
        }
        senderHolder.set(sender);
        if (eventsTarget instanceof SubDelegator) {
            try {
                Object r = ((SubDelegator) eventsTarget).callSub(event, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            } catch (Exception e) {
                return handleError(e);
            }
        }
        Method m = htSubs == null ? null : htSubs.get(event);
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        return invokeSub(eventsTarget, m, params);
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        }, 0);
    }

    /** Calls a sub of a module (a Class) or of a class instance; a missing sub is ignored. */
    public static Object callSub(Object target, String sub, Object... params) {
        if (target instanceof B4AClass)
            return ((B4AClass) target).getBA().raiseEvent2(null, true, sub, false, params);
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (m.getName().equalsIgnoreCase("_" + sub))
                return invokeSub(target instanceof Class ? null : target, m, params);
        }
        return null;
    }

    static Object invokeSub(Object target, Method m, Object[] params) {
        try {
            return m.invoke(target, params);
        } catch (InvocationTargetException e) {
            return handleError(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The starter's Application_Error decides: true lets the error go on, false swallows it. */
    static Object handleError(Throwable t) {
        Exception e = t instanceof Exception ? (Exception) t : new RuntimeException(t);
        Method handler = null;
        try {
            handler = Class.forName(packageName + ".starter").getMethod("_application_error",
                    anywheresoftware.b4a.objects.B4AException.class, String.class);
        } catch (Exception notFound) {
        }
        if (handler != null) {
            anywheresoftware.b4a.objects.B4AException error = new anywheresoftware.b4a.objects.B4AException();
            error.setObject(e);
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            try {
                if (Boolean.FALSE.equals(handler.invoke(null, error, trace.toString())))
                    return null;
            } catch (Exception inHandler) {
                throw new RuntimeException(inHandler);
            }
        }
        throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public static void post(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }

    public static void addWaiter(BA ba, String event, ResumableSub rsub, Object senderFilter) {
        waiting.add(new Object[]{ba, event.toLowerCase(), rsub, senderFilter});
    }

    /** Takes out the waiters for this event whose sender filter is the given sender. */
    public static ArrayList<Object[]> waitersFor(String event, Object sender) {
        ArrayList<Object[]> found = new ArrayList<Object[]>();
        for (Object[] w : new ArrayList<Object[]>(waiting)) {
            if (w[1].equals(event) && w[3] == sender) {
                waiting.remove(w);
                found.add(w);
            }
        }
        return found;
    }

    public static void resumeSub(BA ba, ResumableSub rsub, Object[] params) {
        try {
            rsub.resume(ba, params);
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static Exception getLastException() {
        return lastException;
    }

    public static void Log(String message) {
        android.util.Log.i("B4A", message);
    }

    public static void LogInfo(String message) {
        Log(message);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(test))
                return i;
        }
        return -1;
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        String s = String.valueOf(o);
        if (s.equalsIgnoreCase("true"))
            return true;
        if (s.equalsIgnoreCase("false"))
            return false;
        throw new RuntimeException("Cannot parse: " + s + " as boolean");
    }

    public static String NumberToString(double d) {
        if (d == Math.floor(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
            return Long.toString((long) d);
        return Double.toString(d);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A sub that can wait: resume runs it on from its state; completed and returnValue tell how it ended. */
    public abstract static class ResumableSub {
        public int state;
        public boolean completed;
        public Object returnValue;

        public abstract void resume(BA ba, Object[] parms) throws Exception;
    }
}
