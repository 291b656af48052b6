/*
 * Checks a single launch. Host's captured log must show the starter service created and then
 * started before main's first create, a banner ad arriving after that create, and an app-open ad
 * received. After launch, TotalRun is still 0, an alert dialog is showing, the banner's bottom
 * matches the decor view height, and the music is playing.
 */
package ir.prisalix.mench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRunsTheStarterFirstThenMainWithBannerAppOpenAdAndMusic() throws Exception {
        Host.launch();
        List<String> log = Host.log();
        int create = log.indexOf("*** Service (starter) Create ***");
        int start = log.indexOf("** Service (starter) Start **");
        int mainCreate = log.indexOf("** Activity (main) Create, isFirst = true **");
        // The whole log is the failure message, so a wrong order can be read from it.
        assertTrue(log.toString(), create >= 0 && create < start && start < mainCreate);
        assertTrue(log.indexOf("[Ad] Google BannerAd received") > mainCreate);
        assertTrue(log.contains("[Ad] Google OpenApp ReceiveAd"));
        assertEquals(0, g._variables._totalrun);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        View banner = main.mostCurrent._ads._adbanner.getObject();
        assertEquals(main.mostCurrent.getWindow().getDecorView().getHeight(), banner.getBottom());
        assertTrue(starter._mediaplayer.IsPlaying());
    }
}
