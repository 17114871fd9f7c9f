/*
 * Builds a search bar row for stock lookup: a search icon, then either a tappable placeholder
 * label or an editable text field, then a clear button, all stacked horizontally and vertically
 * centered. The text field and the clear button share the keyword stream in searchQuery, so
 * typing, clearing and clear-button visibility stay in step. registerShowSearchFragment must run
 * before the label can do anything, because it is what assigns showCallback and subscribes to the
 * router's modal results. registerShowSearchFragmentForStockDetail builds on it and turns a chosen
 * Stock into navigation to a detail screen.
 */
package jp.ne.alravel.varadero.view.components

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applySingleLine
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import kotlinx.coroutines.Deferred
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setMaxLength
import simplex.laguna.ui.extensions.showSoftKeyboard
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.router.RouteResultSource
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.rx.WeakConsumer
import simplex.laguna.ui.rx.rxTextBind2way
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleWith
import simplex.laguna.ui.style.plus
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.dimenToPx
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addFocusableEmptyView

/**
 * With useLabel true the bar only opens the search modal; with false it takes keyboard input bound
 * to searchQuery.
 */
class StockSearchBarUI(private val useLabel: Boolean) : ViewProvider<BaseLGView>, DisposeBagHolder {

    /**
     * Bag that holds the text binding and the clear-button visibility subscription; it is exposed
     * as the overridden disposable property at the end of the class.
     */
    private val disposables = DisposeBagFactory.createBagFor(this)

    val searchQuery = KeywordSubjectHolder()

    /**
     * Assigned only in createView when useLabel is false; reading it in label mode or before
     * createView throws UninitializedPropertyAccessException.
     */
    lateinit var editText: EditText

    // Opens the stock search modal; assigned by registerShowSearchFragment.
    var showCallback: (() -> Unit)? = null
        private set

    /**
     * Adds the row to ui and also returns it; each call creates new views and new subscriptions in
     * the same bag.
     */
    override fun createView(ui: UiHost<out BaseLGView>): View {
        val row = RowContainer(ViewBuilder.getContext(ui))
        row.getYogaNode().flattenAllowed = true
        row.setStyle(null)
        row.addFocusableEmptyView()
        // Row height is fixed at 36dp with 5dp of side padding, and children are centered along
        // the main axis.
        row.setStyleWith {
            applyRule(EditTextStyle.textRule + styleOf {
                setNativePadding(
                    Rect(
                        it.dpToPx(5),
                        0,
                        it.dpToPx(5),
                        0
                    )
                )
                setHeight(it.dpToPx(36))
            }, it)
            setJustifyContent(YogaJustify.CENTER)
        }

        val iconName = VaraderoFontIcons.Icon.VR_SEARCH.name
        val baseStyle = LabelStyle
        val iconSizeRule = baseStyle.size4
        val style = styleOfAll(baseStyle.size5, baseStyle.default, iconSizeRule)
        val searchIcon: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        searchIcon.getYogaNode().flattenAllowed = true
        searchIcon.setStyle(style)
        searchIcon.setHorizontalScrollBarEnabled(false)
        searchIcon.setVerticalScrollBarEnabled(false)
        searchIcon.applyMarginTop()
        searchIcon.setStyleWith {
            setGravity(Gravity.CENTER_VERTICAL)
            setColorAttr(R.attr.lg_color_primary_text)
        }
        ViewBuilder.addView(row, searchIcon)
        // The braces form the icon token that setIconicsText resolves to the search glyph.
        searchIcon.setIconicsText("{$iconName}")

        if (useLabel) {
            // A tappable placeholder that opens the search modal instead of accepting input
            val labelStyle = styleOfAll(baseStyle.size5, baseStyle.default, null)
            val placeholderLabel: TextView = AppCompatTextView(ViewBuilder.getContext(row))
            placeholderLabel.getYogaNode().flattenAllowed = true
            placeholderLabel.setStyle(labelStyle)
            placeholderLabel.setHorizontalScrollBarEnabled(false)
            placeholderLabel.setVerticalScrollBarEnabled(false)
            placeholderLabel.setMarginTop()
            placeholderLabel.setStyleWith {
                setGravity(Gravity.CENTER_VERTICAL)
                setFontSize(placeholderLabel.context.dimenToPx(R.dimen.lg_font_size_8))
            }
            // The hint text stands in for the field, since this label never holds a typed value.
            placeholderLabel.hint = placeholderLabel.context.getString(R.string.simple_stock_search_place_holder_button)
            placeholderLabel.applySingleLine(true)
            // If registerShowSearchFragment has not assigned showCallback, tapping does nothing.
            placeholderLabel.exclusiveOnClick {
                showCallback?.invoke()
            }
            ViewBuilder.addView(row, placeholderLabel)
        } else {
            val editTextStyle = EditTextStyle
            val textColorRule = editTextStyle.createNoBorder(R.attr.lg_color_text)
            val input = EditText(ViewBuilder.getContext(row))
            input.getYogaNode().flattenAllowed = true
            input.setStyle(null)
            input.setSingleLine(true)
            input.applyStyle(
                styleOfAll(
                    editTextStyle.textRule,
                    editTextStyle.mediumSizeRule,
                    textColorRule
                )
            )
            input.setMarginTop()
            input.setStyleWith {
                setGravity(Gravity.CENTER_VERTICAL)
                setFontSize(input.context.dimenToPx(R.dimen.lg_font_size_8))
                setNativePadding(Rect(0, 0, 0, 0))
            }
            // Two-way binding, so a value pushed into keyword, such as the empty string from the
            // clear button, also empties the field.
            input.rxTextBind2way(searchQuery.keyword).addTo(disposable)
            input.hint = input.context.getString(R.string.simple_stock_search_place_holder)
            // The keyboard shows Done rather than a newline or search action.
            input.imeOptions = EditorInfo.IME_ACTION_DONE
            input.applySingleLine(true)
            // Input is capped at 64 characters.
            input.setMaxLength(64)
            ViewBuilder.addView(row, input)
            editText = input
        }

        val clearIconModel = ImageResourceModel()
        val cancelIcon = ImageViewContainer(ViewBuilder.getContext(row), clearIconModel, ImageView.ScaleType.FIT_CENTER)
        cancelIcon.getYogaNode().flattenAllowed = true
        cancelIcon.setStyle(null)
        cancelIcon.setStyleWith { setPaddingHorizontal(it.dpToPx(8)) }
        cancelIcon.vm.imageResource.onNextOptional(R.drawable.ic_text_clear)
        // The clear button is only visible while a keyword is entered
        searchQuery.keyword.map { it.isNotEmpty() }
            .subscribe(WeakConsumer.fromConsumer(cancelIcon) { RxView.visibility(this) })
            .addTo(disposable)
        cancelIcon.exclusiveOnClickShort {
            // In label mode there is no text field to type into again.
            if (!useLabel) editText.showSoftKeyboard()
            searchQuery.keyword.onNext("")
        }
        ViewBuilder.addView(row, cancelIcon)
        ViewBuilder.addView(ui, row)

        return row
    }

    fun registerShowSearchFragment(
        fragment: Fragment,
        modalId: String,
        onModalResult: ((Fragment, Deferred<Any>) -> Unit)?,
        disposable: CompositeDisposable?
    ) {
        val router = fragment.getRouter()
        if (router != null) {
            if (onModalResult != null) {
                // Reacts to every router callback but only handles entries whose id equals modalId
                // and whose fragment exposes a result; the subscription is added to disposable, so
                // that argument must be non-null whenever onModalResult is given.
                router.callbackSubject.subscribe { (id, targetFragment) ->
                    if (id == modalId && targetFragment is RouteResultSource) {
                        // The result is read inside the main scope; a null result skips
                        // onModalResult entirely.
                        launchInMainScope {
                            val result = targetFragment.result
                            if (result != null) {
                                onModalResult.invoke(targetFragment, result)
                            }
                        }
                    }
                }?.addTo(disposable!!)
            }

            // showCallback is assigned only when the fragment has a router; it opens the simple
            // stock search modal over full screen and passes modalId as the callback id, the same
            // id the subscription above filters on.
            showCallback = {
                fragment.getRouter()?.showModal(
                    "modal/simple_stock_search",
                    mapOf(
                        "modalEventAware:callbackId" to modalId
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
        }
    }

    /**
     * Waits for the modal's result, and only when it is a Stock navigates from fragment to path
     * with the stock as an argument; any other value or a missing router is ignored.
     */
    fun <T> registerShowSearchFragmentForStockDetail(
        fragment: T,
        modalId: String,
        path: String = "nav/stock_detail/summary"
    ) where T : Fragment, T : RxLifecycleHost {
        // The result subscription goes into the fragment's destroyViewDisposables, tying its
        // lifetime to that bag.
        registerShowSearchFragment(fragment, modalId, { _, modalEvent ->
            launchInMainScope {
                val stock = modalEvent.await() as? Stock
                if (stock != null) {
                    val router = fragment.getRouter()
                    if (router != null) {
                        router.navigate(fragment, path, mapOf("stock" to stock))
                    }
                }
            }
        }, fragment.destroyViewDisposables)
    }

    /**
     * Satisfies DisposeBagHolder by returning the bag created at construction.
     */
    override val disposable: CompositeDisposable
        get() = disposables
}
