// Stand-in for the B4A runtime's Canvas wrappers: a bitmap and a rectangle.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Rect;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
    }
}
