/*
 * Prints rather than checks. It launches the app through Host with the Android log copied to
 * standard output, then prints main's content view tree, the message of any showing alert dialog,
 * and a few settings, ad and music values. Having no assertions, it fails only if something
 * throws.
 */
package ir.prisalix.mench;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, prints its log, then what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Set before launch so the launch's own log is printed too.
        ShadowLog.stream = System.out;
        Host.launch();
        System.out.println("== Screen of main ==");
        print((ViewGroup) main.mostCurrent.findViewById(android.R.id.content), "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // A TotalRun above zero is read as the settings having been loaded.
        System.out.println("Settings loaded: " + (g._variables._totalrun > 0) + " (TotalRun " + g._variables._totalrun + ")");
        System.out.println("Banner SDK " + main.mostCurrent._ads._banner_sdk_id + ", status " + main.mostCurrent._ads._banner_status);
        System.out.println("Music playing: " + starter._mediaplayer.IsPlaying());
    }

    /**
     * Recursive and depth-first: each level is indented two more spaces, and positions are
     * relative to the parent view.
     */
    static void print(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " at " + v.getLeft() + "," + v.getTop()
                + " size " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
