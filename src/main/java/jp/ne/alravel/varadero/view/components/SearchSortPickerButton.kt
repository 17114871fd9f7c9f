/*
 * Shows a sort icon and a label for the current choice of a single-select picker, laid out in a
 * centred row. As the picker's listener, onItemSelected writes the chosen item's display string
 * into selectedText and whether it differs from defaultValue into anySelected. In init, the icon's
 * colour and applyIsOnShadowLayer follow anySelected, and the label combines both subjects. Every
 * subscription goes into disposeBag. The companion factories return a constructor that takes a
 * Context.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setEnabledRecursive
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.WeakConsumer
import simplex.laguna.ui.rx.boolColor
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.select.SingleSelectListener
import simplex.laguna.ui.views.select.SingleSelectViewModel

open class SearchSortPickerButton<T>(
        context: Context,
        val defaultValue: T?,
        val unselectedTitleResId: Int?) : MaskedFrameLayout(context), SingleSelectListener<T> {

    /**
     * Every subscription made in init is added to this bag.
     */
    val disposeBag = DisposeBagFactory.createBagFor(this)
    /**
     * Holds the display string of the last selected item. The label's combineLatest emits only
     * once both this subject and anySelected have a value.
     */
    val selectedText = optionalSubject<String>()
    private val anySelected = booleanSubject()
    var selectedLabel: TextView
    var searchIcon: TextView

    override fun onItemSelected(vm: SingleSelectViewModel<T>, index: Int, value: T) {
        selectedText.onNextOptional(vm.itemToSelectedString(context, value))
        // The comparison uses equals. For example, with defaultValue null, any non-null choice
        // gives true; picking a value equal to defaultValue gives false, so the label falls back
        // to the unselected title.
        anySelected.onNext(value != defaultValue)
    }

    override fun setPickerEnabled(enabled: Boolean) {
        setEnabledRecursive(enabled)
    }

    override fun runWhenReady(action: () -> Unit) {
        // The action is bound to a tap on this button, so the picker runs it when the user clicks.
        exclusiveOnClick { action() }
    }

    /**
     * Resolved from resources on every access; null when no resource id was given.
     */
    val unselectedTitle: String?
        get() = unselectedTitleResId?.let { context.getString(it) }

    init {
        val host = UiHost.forView(this)
        mergeStyleWith {
            flexDirection = YogaFlexDirection.ROW
            justifyContent = YogaJustify.CENTER
            alignItems = YogaAlign.CENTER
            height = it.dp(FormComponentStyle.itemHeight)
            paddingHorizontal = it.dp(VNViewStyle.margin)
        }

        // 検索アイコン
        val iconName = VaraderoFontIcons.Icon.VR_SORT.name
        styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            FormComponentStyle.conditionAreaIcon,
        ).run {
            searchIcon = AppCompatTextView(ViewBuilder.getContext(host)).apply {
                getYogaNode(this).flattenAllowed = true
                mergeStyle(this@run)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                // WeakConsumer holds the icon weakly, so this subscription does not keep the view
                // alive.
                anySelected.subscribe(WeakConsumer<TextView, Boolean>(this) { on ->
                    applyIsOnShadowLayer(on)
                }).addTo(disposeBag)
                // boolColor maps true to the sort-on colour and false to the primary text colour,
                // so the icon is tinted while a non-default value is chosen.
                anySelected.boolColor(
                    context.getColorFromTheme(R.attr.lg_color_sort_narrow_down_on),
                    context.getColorFromTheme(R.attr.lg_color_primary_text)
                ).subscribe(WeakConsumer<TextView, Int>(this) { setTextColor(it) }).addTo(disposeBag)
            }.also {
                ViewBuilder.addView(host, it)
                // The icon text is the icon's name wrapped in braces, set after the view has been
                // added to the host.
                it.setIconicsText("{" + iconName + "}")
            }
        }

        // The label's map lambda reads the title through this weak reference rather than capturing
        // the button directly.
        val weakSelf = WeakReference(this)
        styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            styleOfAll(LabelStyle.instance.size8, null)
        ).run {
            selectedLabel = AppCompatTextView(ViewBuilder.getContext(host)).apply {
                getYogaNode(this).flattenAllowed = true
                mergeStyle(this@run)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                mergeStyleWith {
                    colorAttr = R.attr.lg_color_primary_text
                }

                // 未選択時はタイトルがあればそれを表示する
                Observables.combineLatest(anySelected, selectedText)
                    .map { pair ->
                        val title = weakSelf.get()?.unselectedTitle
                        // If anySelected is false and a title exists, the title is shown. For
                        // example, with title "None", it shows "None" until a non-default item
                        // such as "Price" is chosen. With no title, or once the button has been
                        // collected, it shows the selected text, or "" when that is absent.
                        if (pair.first || title == null) pair.second.value.orEmpty() else title
                    }
                    .subscribeWithWeakRef(this) { value ->
                        // An empty text hides the label.
                        text = value
                        // An empty string shows an empty text and hides the label through Yoga
                        // visibility, so the row then holds only the icon.
                        yogaVisibility().accept(value.isNotEmpty())
                    }
                    .addTo(disposeBag)
            }.also { ViewBuilder.addView(host, it) }
        }
    }

    companion object {
        /**
         * Each call of the returned lambda builds a new button. By default it uses the
         * sort-type-none string as the unselected title, and passing null disables the title
         * fallback.
         */
        fun <T> createFunc(
                defaultValue: T? = null,
                unselectedTitle: Int? = R.string.component_sort_type_none): (Context) -> SearchSortPickerButton<T> =
            { SearchSortPickerButton(it, defaultValue, unselectedTitle) }

        /** [createFunc] under the names the screens call it. */
        fun <T> create(defaultValue: T? = null, unselectedTitle: Int? = R.string.component_sort_type_none) = createFunc(defaultValue, unselectedTitle)
        fun <T> createButton(defaultValue: T? = null, unselectedTitle: Int? = R.string.component_sort_type_none) = createFunc(defaultValue, unselectedTitle)
        fun <T> generator(defaultValue: T? = null, unselectedTitle: Int? = R.string.component_sort_type_none) = createFunc(defaultValue, unselectedTitle)
        fun <T> options(defaultValue: T? = null, unselectedTitle: Int? = R.string.component_sort_type_none) = createFunc(defaultValue, unselectedTitle)
    }
}
