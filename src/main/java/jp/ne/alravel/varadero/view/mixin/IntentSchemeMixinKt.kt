/*
 * Creates a StockDetailMixin for a fragment that is also an OrderStateOwner, stores it in
 * intentSchemeMixin and adds it to the fragment's mixins.
 */
package jp.ne.alravel.varadero.view.mixin

import androidx.fragment.app.FragmentManager
import simplex.laguna.ui.common.LGFragment

fun <T> T.useIntentSchemeMixin(fragmentManager: FragmentManager?)
        where T : LGFragment, T : OrderStateOwner {

    intentSchemeMixin = StockDetailMixin(this, fragmentManager)

    mixins.add(intentSchemeMixin)
}
