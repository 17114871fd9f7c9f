/*
 * Style function for a square box touchableAreaLength dp on each side, with its child centered on
 * both axes.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

class SwitchHelpButtonTouchAreaStyle(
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
        // For example, touchableAreaLength 44 and an image of 24 dp leave 10 dp on each side of
        // the centered image.
        width = DimensionUtils.dpToPx(context, touchableAreaLength)
        height = DimensionUtils.dpToPx(context, touchableAreaLength)
        // alignItems centers the child on the cross axis and justifyContent on the main axis, so
        // it is centered in both directions whatever the flex direction.
        alignItems = YogaAlign.CENTER
        justifyContent = YogaJustify.CENTER
    }
}
