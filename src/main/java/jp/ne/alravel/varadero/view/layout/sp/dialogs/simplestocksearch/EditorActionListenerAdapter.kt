/*
 * Lets a Kotlin lambda act as a TextView editor-action listener, and the lambda's Boolean becomes
 * the handled result.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.view.KeyEvent
import android.widget.TextView

class EditorActionListenerAdapter(private val function: (TextView, Int, KeyEvent?) -> Boolean):
        TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?) =
        function(v, actionId, event)
}
