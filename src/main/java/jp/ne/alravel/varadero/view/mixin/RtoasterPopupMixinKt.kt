/*
 * Adds a new RtoasterPopupMixin to the fragment's mixins.
 */
package jp.ne.alravel.varadero.view.mixin

import simplex.laguna.ui.common.LGFragment

fun LGFragment.useRtoasterPopupMixin() {
    mixins.add(RtoasterPopupMixin(this))
}
