/*
 * A TextView configuration that does nothing and leaves the view as it was given.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.widget.TextView

object EmptyTextConfig : (TextView) -> Unit {
    override fun invoke(view: TextView) {}
}
