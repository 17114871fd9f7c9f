/*
 * Restarts an activity by finishing it and starting a new instance of its own class.
 */
package jp.ne.alravel.varadero.extensions

import android.app.Activity
import android.content.Intent

/**
 * アクティビティを再起動する
 */
fun Activity.restartActivity() {
    finish()
    startActivity(Intent(this, this::class.java))
}
