// Stand-in for the B4A runtime's ImageView wrapper.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    private int gravity;

    /**
     * The event name is ignored, so no Click events are raised, unlike B4A's ImageView.
     */
    public void Initialize(BA ba, String eventName) {
        setObject(new ImageView(ba.context));
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getObject().getResources(), bitmap);
        drawable.setGravity(gravity);
        getObject().setBackground(drawable);
    }
}
