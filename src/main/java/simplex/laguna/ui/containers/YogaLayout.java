/*
 * ViewGroup that neither measures nor places children itself: onLayout does nothing, and onMeasure
 * reports the Yoga node's last layout size, or 0x0 while the node is dirty.
 */
package simplex.laguna.ui.containers;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class YogaLayout extends ViewGroup {
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A dirty node has not been recomputed, so its stored size is not used; for example, a
        // dirty node last laid out at 200x50 measures as 0x0.
        float width = YogaKt.getYogaNode(this).isDirty() ? 0.0F : YogaKt.getYogaNode(this).getLayoutWidth();
        float height = YogaKt.getYogaNode(this).isDirty() ? 0.0F : YogaKt.getYogaNode(this).getLayoutHeight();
        this.setMeasuredDimension(Math.round(width), Math.round(height));
    }

    public YogaLayout(@NonNull Context context) {
        super(context);
    }


}
