/*
 * Copies each Boolean it receives directly into the enabled state of the switch held at
 * construction.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import androidx.appcompat.widget.SwitchCompat

internal class ReserveSwitchEnabledListener(
  private val switch: SwitchCompat
) : (Boolean) -> Unit {
  override fun invoke(enabled: Boolean) {
    switch.isEnabled = enabled
  }
}
