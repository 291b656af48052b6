// Stand-in for the B4A runtime's view wrapper: a view placed at left, top, width and height.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Top has a getter but no setter here, unlike B4A's view wrapper, which lets it be set.
 */
@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    AbsoluteLayout.LayoutParams params() {
        return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
    }

    void apply(AbsoluteLayout.LayoutParams lp) {
        getObject().setLayoutParams(lp);
    }

    public int getLeft() {
        return params().x;
    }

    public void setLeft(int left) {
        AbsoluteLayout.LayoutParams lp = params();
        lp.x = left;
        apply(lp);
    }

    public int getTop() {
        return params().y;
    }

    public int getWidth() {
        return params().width;
    }

    public void setWidth(int width) {
        AbsoluteLayout.LayoutParams lp = params();
        lp.width = width;
        apply(lp);
    }

    public int getHeight() {
        return params().height;
    }

    public void setHeight(int height) {
        AbsoluteLayout.LayoutParams lp = params();
        lp.height = height;
        apply(lp);
    }
}
