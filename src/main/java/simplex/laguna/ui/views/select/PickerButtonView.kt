/*
 * A button that shows the current selection as a title label followed by a down-arrow icon. The
 * title lives in an optional BehaviorSubject, and the init block builds the layout and binds the
 * label to that subject. onItemsSelected, called through MultiSelectListener, formats the
 * selection and pushes it into the subject, so the label updates without being touched directly.
 * Subscriptions made here go into disposeBag, which is created for this view.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimensionSize
import simplex.laguna.ui.views.MaskedFrameLayout

open class PickerButtonView<T> constructor(
        context: Context
) : MaskedFrameLayout(context), MultiSelectListener<T> {

    val disposeBag: CompositeDisposable = DisposeBagFactory.createBagFor(this)

    /**
     * Keeps the latest title so a subscriber gets it at once. The subject starts as an optional,
     * and an empty value is shown as an empty string.
     */
    val title: BehaviorSubject<RxOptional<String>> = optionalSubject<String>()

    // Binding

    init {
        val container = UiHost.create(this)
        // This style applies to the button frame itself; the child views get their own rules
        // below.
        mergeStyle(PickerButtonStyle.Container.rule)

        val titleContainerStyle = PickerButtonStyle.TitleLabelContainer.rule
        val titleContainer = YogaLayout(ViewBuilder.getContext(container))
        titleContainer.yogaNode.flattenAllowed = true
        titleContainer.mergeStyle(titleContainerStyle)

        val titleStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleContainer))
        titleLabel.yogaNode.flattenAllowed = true
        titleLabel.mergeStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.mergeStyle(PickerButtonStyle.TitleLabel.rule)
        // Mapping an empty optional to "" clears the label instead of leaving the previous text on
        // screen.
        title.mapDefault("")
                .subscribe(titleLabel.weakText())
                .addTo(disposeBag)
        val maxSize = dimensionSize(titleLabel.context, R.dimen.lg_font_size_8)
        // The text auto-resizes but never grows past the lg_font_size_8 dimension. Text that still
        // does not fit is cut with an ellipsis at the end.
        titleLabel.setAutoResizeEnable(true, maxTextSize = maxSize)
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        ViewBuilder.addView(titleContainer, titleLabel)
        // The title container is added before the arrow, so the arrow follows the title inside the
        // container.
        ViewBuilder.addView(container, titleContainer)

        val iconStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
        val ivDownArrow = AppCompatTextView(ViewBuilder.getContext(container))
        ivDownArrow.yogaNode.flattenAllowed = true
        ivDownArrow.mergeStyle(iconStyle)
        ivDownArrow.isHorizontalScrollBarEnabled = false
        ivDownArrow.isVerticalScrollBarEnabled = false
        ivDownArrow.mergeStyle(PickerButtonStyle.Icon.rule)
        ViewBuilder.addView(container, ivDownArrow)
        // The arrow is drawn as an icon glyph in a text view, not as an image.
        ivDownArrow.setIconicsText("{ion-ios-arrow-down}")
    }

    override fun onItemsSelected(vm: MultiSelectViewModel<T>, selectedIndexes: List<Int>, selectedItems: List<T>) {

        // An empty selection shows vm.nullString as a placeholder. Otherwise each item goes
        // through vm.itemToString and the results are joined with ", ", so items rendered as "Red"
        // and "Blue" give "Red, Blue".
        var selectedNormalizedTitle = when (selectedItems.isEmpty()) {
            true -> vm.nullString(context)
            else -> selectedItems.map {
                vm.itemToString(context, it)
            }.joinToString(", ")
        }

        // The label picks this up through the subscription set up in init.
        title.onNextOptional(selectedNormalizedTitle)
    }

}
