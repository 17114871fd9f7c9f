package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * Sizes the image to an imageLength dp square. Inside a SwitchHelpButtonTouchAreaStyle box, an
 * imageLength below touchableAreaLength leaves tappable space around the image.
 */
class SwitchHelpButtonImageStyle(
    private val touchableAreaLength: Int,
    private val imageLength: Int,
    private val parentFragment: Fragment,
    private val title: String,
    private val message: String,
    private val fragment: SearchBenefitConditionFragment,
    @StringRes private val titleRes: Int,
    private val isCheckedObservable: io.reactivex.subjects.BehaviorSubject<Boolean>,
    private val switchInit: Function1<*, Unit>
) :
    (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context): Unit = with(style) {
        width = DimensionUtils.dpToPx(context, imageLength)
        height = DimensionUtils.dpToPx(context, imageLength)
    }
}
