package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import androidx.appcompat.widget.SwitchCompat

/**
 * For callers that need no switch setup; the switch is never touched.
 */
internal object NoOpSwitchInit : (SwitchCompat) -> kotlin.Unit {
    override operator fun invoke(checkBox: SwitchCompat) {
        // noop
    }
}
