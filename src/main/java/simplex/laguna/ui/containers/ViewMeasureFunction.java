package simplex.laguna.ui.containers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Lets Yoga measure a View stored in a node's data.
 */
public final class ViewMeasureFunction implements YogaMeasureFunction {
    // Maps a Yoga measure mode to the matching View.MeasureSpec mode.
    private final int toMeasureSpecMode(@NonNull YogaMeasureMode yogaMode) {
        // Any mode other than AT_MOST or EXACTLY, including UNDEFINED, becomes UNSPECIFIED.
        int specMode;
        if(yogaMode == YogaMeasureMode.AT_MOST) {
            specMode = View.MeasureSpec.AT_MOST;
        } else {
            specMode = yogaMode == YogaMeasureMode.EXACTLY ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;
        }
        return specMode;
    }


    @Override
    public long measure(@Nullable YogaNode node, float width, @Nullable YogaMeasureMode widthMode, float height, @Nullable YogaMeasureMode heightMode) {
        // A null node, a null mode, or node data that is not a View all measure as 0x0.
        if(node != null && widthMode != null && heightMode != null) {
            Object data = node.getData();
            View view = data instanceof View ? (View)data : null;
            if(view != null) {
                // The float is truncated toward zero, e.g. 120.7 gives 120, and Yoga's NaN
                // undefined size gives 0.
                // A plain view draws its content inside its node's padding, so it takes that padding
                // as its own; it is measured with it and reports its content size, to which Yoga
                // adds the padding.
                // A FitSizeLayout's last size (its own node's layout) holds that padding already.
                int[] pad = new int[4];
                if(!(view instanceof android.view.ViewGroup) || view instanceof FitSizeLayout) {
                    YogaEdge[] edges = {YogaEdge.LEFT, YogaEdge.TOP, YogaEdge.RIGHT, YogaEdge.BOTTOM};
                    for(int i = 0; i < 4; i++) pad[i] = Math.round(node.getLayoutPadding(edges[i]));
                    if(!(view instanceof FitSizeLayout) && pad[0] + pad[1] + pad[2] + pad[3] > 0) view.setPadding(pad[0], pad[1], pad[2], pad[3]);
                }
                int widthSpec = View.MeasureSpec.makeMeasureSpec((int)width + pad[0] + pad[2], this.toMeasureSpecMode(widthMode));
                int heightSpec = View.MeasureSpec.makeMeasureSpec((int)height + pad[1] + pad[3], this.toMeasureSpecMode(heightMode));
                // A FitSizeLayout is not measured here, so its last measured size is reported as
                // it is.
                // A ViewPager2 reports 0x0 whatever it measures, so it is measured at its final size
                // only: at a passing at-most length it would lay its pages out that high, and a page's
                // own FitSizeLayout and the pager's item cache would keep it.
                boolean passingPager = view instanceof androidx.viewpager2.widget.ViewPager2
                        && (widthMode != YogaMeasureMode.EXACTLY || heightMode != YogaMeasureMode.EXACTLY);
                if(!(view instanceof FitSizeLayout) && !passingPager) {
                    view.measure(widthSpec, heightSpec);
                }

                Pair measuredSize;
                // A ViewPager2 always reports 0x0, whatever size was just measured.
                if(view instanceof androidx.viewpager2.widget.ViewPager2) {
                    measuredSize = TuplesKt.to((Number)0, (Number)0);
                } else {
                    measuredSize = TuplesKt.to((Number)view.getMeasuredWidth(), (Number)view.getMeasuredHeight());
                }

                int measuredWidth = Math.max(0, ((Number)measuredSize.component1()).intValue() - pad[0] - pad[2]);
                int measuredHeight = Math.max(0, ((Number)measuredSize.component2()).intValue() - pad[1] - pad[3]);
                return YogaMeasureOutput.make(measuredWidth, measuredHeight);
            } else {
                return YogaMeasureOutput.make(0, 0);
            }
        } else {
            return YogaMeasureOutput.make(0, 0);
        }
    }

}
