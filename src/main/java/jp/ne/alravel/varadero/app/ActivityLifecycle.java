/*
 * Callback contract mirroring activity lifecycle steps, with saved state passed in a Bundle.
 */
package jp.ne.alravel.varadero.app;

import android.os.Bundle;

public interface ActivityLifecycle {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle savedInstanceState);
}
