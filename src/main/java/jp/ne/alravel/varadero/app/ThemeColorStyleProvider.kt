/*
 * Maps ApplicationProperty.appThemeColor, read again on each call, to a transparent dialog style
 * resource: LIGHT gives the white theme and DARK gives the black.
 */
package jp.ne.alravel.varadero.app

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.models.ApplicationProperty

internal object ThemeColorStyleProvider : Function0<Int> {

  override fun invoke(): Int {
    // The when has no else branch, so any new AppThemeColorType value needs a branch here.
    return when (ApplicationProperty.appThemeColor) {
      AppThemeColorType.LIGHT -> R.style.TransparentDialogWhiteTheme
      AppThemeColorType.DARK -> R.style.TransparentDialogBlackTheme
    }
  }
}
