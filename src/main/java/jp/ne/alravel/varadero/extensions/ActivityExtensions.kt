package jp.ne.alravel.varadero.extensions

import android.app.Activity
import simplex.laguna.ui.extensions.intentFor

/**
 * アクティビティを再起動する
 */
fun Activity.restartActivity() {
    // this::class is the runtime class, so the concrete subclass is relaunched.
    finish()
    startActivity(intentFor(this::class.java))
}
