/*
 * On tap, navigates to the MoreInfoRow's moreInformationRoutePath with the row's fragment as
 * source; when the fragment has no router, nothing happens.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.view.View
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.router.navigate

internal class MoreInfoClickHandler(
        private val moreInfo: MoreInfoRow
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        moreInfo.fragment.getRouter()?.navigate(target = moreInfo.moreInformationRoutePath,
                source = moreInfo.fragment)
    }
}
