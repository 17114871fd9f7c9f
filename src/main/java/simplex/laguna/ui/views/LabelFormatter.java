/*
 * Single-method contract that turns an Android Context into label text.
 */
package simplex.laguna.ui.views;

import android.content.Context;

public interface LabelFormatter {
    String formatLabel(Context context);
}
