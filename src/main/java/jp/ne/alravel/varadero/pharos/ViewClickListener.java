package jp.ne.alravel.varadero.pharos;

import android.view.View;

/**
 * Defines a listener that triggers by view click.
 */
public interface ViewClickListener {
    /**
     * Receives the clicked view, so one listener can serve several views.
     */
    void onViewClick(View view);
}
