// Stand-in for the house-ad SDK: a non-empty ad id puts a plain placeholder in the panel and
// raises <prefix>_onAdAvailable; an empty one raises <prefix>_onError.
package ir.prisalix.mench;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

public class hadiad {
    private BA ba;
    private Object target;
    private String prefix;

    public String _initialize(BA ba, Object target, String prefix) {
        this.ba = ba;
        this.target = target;
        this.prefix = prefix;
        return "";
    }

    public String _setupadview(PanelWrapper panel, String adId) {
        if (adId.equals("")) {
            Common.CallSubDelayed(ba, target, prefix + "_onError");
            return "";
        }
        TextView placeholder = new TextView(ba.context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(0xFF2E7D32);
        panel.AddView(placeholder, 0, 0, panel.getWidth(), panel.getHeight());
        Common.CallSubDelayed(ba, target, prefix + "_onAdAvailable");
        return "";
    }
}
