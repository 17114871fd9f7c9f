/*
 * A view-builder function that adds nothing to the parent it receives.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.view.ViewGroup

private object NoticeListEmptyAction : (ViewGroup) -> Unit {

    override fun invoke(parent: ViewGroup) {
    }
}
