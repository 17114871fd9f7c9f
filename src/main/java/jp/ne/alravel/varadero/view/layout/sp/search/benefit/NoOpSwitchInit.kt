package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import androidx.appcompat.widget.r0

/**
 * For callers that need no switch setup; the r0 is never touched.
 */
internal object NoOpSwitchInit : (r0) -> kotlin.Unit {
    override operator fun invoke(checkBox: r0) {
        // noop
    }
}
