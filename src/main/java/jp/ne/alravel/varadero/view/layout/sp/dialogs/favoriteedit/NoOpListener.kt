/*
 * Listener that accepts any value, including null, and does nothing.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

internal object NoOpListener : (Any?) -> Unit {
    override fun invoke(ignored: Any?) {
        // NO-Operation
    }
}
