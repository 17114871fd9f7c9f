/*
 * Abstract activity that, each time it resumes, finishes itself, launches the activity class a
 * subclass returns through a launcher intent, and then logs a verbose message.
 */
package simplex.laguna.ui.activities;

import android.app.Activity;

import simplex.laguna.core.utils.Logger;
import simplex.laguna.ui.extensions.ContextExtensionsKt;

public abstract class BaseRedirectActivity extends Activity {

    public abstract Class<? extends Activity> getTargetActivity();

    @Override
    protected void onResume() {
        super.onResume();
        finish();
        startActivity(ContextExtensionsKt.makeLauncherIntent(this, getTargetActivity()));
        Logger.INSTANCE.logVerbose("onCreateMain", null);
    }
}
