/*
 * Builds reusable Yoga-based view pieces by extending any ViewManager: list header labels, list
 * columns, login masks, inquiry data rows with optional help icons, a sort handle, an accordion
 * toggle, a check-box button and a preconfigured WebView. Most builders follow one order: create
 * the view with the parent's context, set flattenAllowed on its Yoga node, apply a style rule,
 * fill in children, and only then attach the finished tree with ViewBuilder.addView. Builders that
 * bind Rx streams collect their subscriptions in a CompositeDisposable and return it, so the
 * caller owns those bindings and must dispose them when the screen goes away. The String overloads
 * wrap the text with toBehaviorSubject and dispose the returned subscriptions immediately, so they
 * only suit titles that never change.
 */
package jp.ne.alravel.varadero.view.components

import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getAppThemeColor
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons

import simplex.laguna.core.rx.toBehaviorSubject
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.router.RouterHolder
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.ClientWebView
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelXsText
import simplex.laguna.ui.views.addLabelXxsRes
import simplex.laguna.ui.views.select.MultiSelectCoordinator
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.SelectionItem

/**
 * Left-aligned list header label; the rule is layered as LabelStyle.base, then LabelStyle.common,
 * then ListStyle.HeaderLabel.defaultRule, so the header rule's settings are listed last in the
 * merge. The default empty string gives a blank label that callers can fill later.
 */
fun ViewManager.lgListHeaderLabelLeft(text: String = ""): TextView {
    val rule = ListStyle.HeaderLabel.defaultRule
    val labelRule = styleOfAll(LabelStyle.base, LabelStyle.common, rule)
    val context = ViewBuilder.contextOf(this)
    val view: TextView = AppCompatTextView(context)
    // Each builder here sets flattenAllowed before styling, so the node is configured before any
    // style is applied or the view is attached.
    view.getYogaNode().flattenAllowed = true
    view.setStyle(labelRule)
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    view.text = text
    // The label is attached only after its style and text are set, so it joins the parent fully
    // configured; the same view is returned so the caller can keep updating it.
    ViewBuilder.addView(this, view)
    return view
}

/**
 * Same as the String overload except that the text comes from a string resource through
 * setText(Int).
 */
fun ViewManager.lgListHeaderLabelLeft(@StringRes textRes: Int): TextView {
    val rule = ListStyle.HeaderLabel.defaultRule
    val labelRule = styleOfAll(LabelStyle.base, LabelStyle.common, rule)
    val context = ViewBuilder.contextOf(this)
    val view: TextView = AppCompatTextView(context)
    view.getYogaNode().flattenAllowed = true
    view.setStyle(labelRule)
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    view.setText(textRes)
    ViewBuilder.addView(this, view)
    return view
}

/**
 * Right-aligned header label from a string resource; only the header rule differs from the left
 * variant (ListStyle.HeaderLabel.rightRule).
 */
fun ViewManager.lgListHeaderLabelRight(@StringRes textRes: Int): TextView {
    val rule = ListStyle.HeaderLabel.rightRule
    val labelRule = styleOfAll(LabelStyle.base, LabelStyle.common, rule)
    val context = ViewBuilder.contextOf(this)
    val view: TextView = AppCompatTextView(context)
    view.getYogaNode().flattenAllowed = true
    view.setStyle(labelRule)
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    view.setText(textRes)
    ViewBuilder.addView(this, view)
    return view
}

/**
 * String overload of the right-aligned header label; it builds the view the same way as the
 * resource overload.
 */
fun ViewManager.lgListHeaderLabelRight(text: String): TextView {
    val rule = ListStyle.HeaderLabel.rightRule
    val labelRule = styleOfAll(LabelStyle.base, LabelStyle.common, rule)
    val context = ViewBuilder.contextOf(this)
    val view: TextView = AppCompatTextView(context)
    view.getYogaNode().flattenAllowed = true
    view.setStyle(labelRule)
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    view.text = text
    ViewBuilder.addView(this, view)
    return view
}

/**
 * Centered header label; the same construction with ListStyle.HeaderLabel.centerRule as the last
 * rule.
 */
fun ViewManager.lgListHeaderLabelCenter(text: String): TextView {
    val rule = ListStyle.HeaderLabel.centerRule
    val labelRule = styleOfAll(LabelStyle.base, LabelStyle.common, rule)
    val context = ViewBuilder.contextOf(this)
    val view: TextView = AppCompatTextView(context)
    view.getYogaNode().flattenAllowed = true
    view.setStyle(labelRule)
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    view.text = text
    ViewBuilder.addView(this, view)
    return view
}

/**
 * Enables the picker button only when more than one item is enabled. Items are counted by index
 * against allEnabledMap, and an index missing from the map counts as disabled. Example: three
 * items with the map {0: true, 2: false} give a count of 1, so the button is disabled; {0: true,
 * 1: true} gives 2, so it is enabled. The returned Disposable must be kept and disposed by the
 * caller.
 */
@Suppress("UNCHECKED_CAST")
fun PickerButtonPresenter<*>.bindEnableStatusByItemCount(): Disposable =
        Observables
                .combineLatest(vm.itemList as Observable<List<*>>,
                        vm.allEnabledMap) { itemList: List<*>, isAllMap: Map<Int, Boolean> ->
                    itemList
                            .filterIndexed { i, _ -> isAllMap.getOrElse(i) { false } }.size > 1
                }
                .subscribe { ui.pickerButton.setPickerEnabled(it) }

/** The same as [lgListHeaderLabelLeft]. */
fun ViewManager.addListHeaderLabelLeft(text: String = ""): TextView = lgListHeaderLabelLeft(text)

/** The same as [lgListHeaderLabelLeft]. */
fun ViewManager.addListHeaderLabelLeft(@StringRes textRes: Int): TextView = lgListHeaderLabelLeft(textRes)

/** The same as [lgListHeaderLabelRight]. */
fun ViewManager.addListHeaderLabelRight(@StringRes textRes: Int): TextView = lgListHeaderLabelRight(textRes)

/** The same as [lgListHeaderLabelRight]. */
fun ViewManager.addListHeaderLabelRight(text: String): TextView = lgListHeaderLabelRight(text)

/** The same as [lgListHeaderLabelCenter]. */
fun ViewManager.addListHeaderLabelCenter(text: String): TextView = lgListHeaderLabelCenter(text)

/**
 * Creates a handler that reports every validation error in a single alert shown through the
 * activity's router under dialogId.
 */
fun createDefaultValidationErrorHandler(validator: Validator, dialogId: String)
        = ValidationErrorHandler(validator) { activity, errors ->
    if (errors.isEmpty()) return@ValidationErrorHandler
    // Messages are joined with newlines in the order the errors arrive, so two errors "A" and "B"
    // give the alert text "A\nB". If the activity is not a RouterHolder or has no router, nothing
    // is shown.
    val fullMessage = errors.map { it.message }.joinToString("\n")
    (activity as? RouterHolder)?.router?.showAlert(dialogId, message = fullMessage)
}

/**
 * Centered mask with message lines and an optional login button; it is visible only while
 * isLoginObservable emits false. The caller owns the returned disposable, which holds the
 * visibility binding.
 */
fun ViewManager.layoutBeforeLoginMaskNoImage(
        isLoginObservable: Observable<Boolean>,
        message: String = ResourceMessages.formatMessage(R.string.M0002),
        messageLabelStyle: StyleRule = LabelStyle.size7,
        buttonMarginTop: Int = 24,
        loginAction: ((View) -> Unit)? = null
): Disposable {
    // Holds the visibility subscription; it is returned so the mask stops following login state
    // once the caller disposes it.
    val disposable = CompositeDisposable()
    val context = ViewBuilder.contextOf(this)
    val maskContainer = YogaLayout(context)
    maskContainer.getYogaNode().flattenAllowed = true
    maskContainer.setStyle(null)
    maskContainer.mergeStyle {
        alignItems(YogaAlign.CENTER)
        justifyContent(YogaJustify.CENTER)
    }
    // Each line of the message becomes its own label, so a message "a\nb" produces two stacked
    // labels centered by the container.
    message.lines().forEach { msgLine -> maskContainer.addLabelXsText(msgLine, messageLabelStyle) }
    // Without a loginAction no button is built at all, so the mask shows only text.
    if (loginAction != null) {
        val buttonRule = VNButtonStyle.buttonBordered
        val buttonContext = ViewBuilder.contextOf(maskContainer)
        val button = Button(buttonContext)
        button.getYogaNode().flattenAllowed = true
        button.setStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.mergeStyleWith(styleOfAll(ButtonStyle.base, ButtonStyle.defaultButton, buttonRule))
        // A null transformationMethod shows the login title exactly as written, without the
        // button's default text transformation.
        button.transformationMethod = null
        button.setText(R.string.stock_detail_button_login)
        button.mergeStyle {
            // buttonMarginTop is in dp and converted here; the button has a fixed size of 86 x 23
            // dp.
            marginTop(DimensionUtils.dpToPx(button.context, buttonMarginTop))
            width(DimensionUtils.dpToPx(button.context, 86))
            height(DimensionUtils.dpToPx(button.context, 23))
            fontSize(DimensionUtils.dimenToPx(button.context, R.dimen.lg_font_size_9))
        }
        // exclusiveOnClick wraps the callback, so loginAction runs only through that wrapper.
        button.exclusiveOnClick { loginAction(this) }
        ViewBuilder.addView(maskContainer, button)
    }
    // not() inverts the login flag, so the mask is shown while the user is logged out and hidden
    // once login becomes true.
    isLoginObservable.not().subscribe(maskContainer.yogaVisibility()).addTo(disposable)
    // The container is attached last, after its children and binding are in place.
    ViewBuilder.addView(this, maskContainer)
    return disposable
}

/**
 * Full-size overlay that covers the parent with a background color, a scaled image and message
 * lines while the user is logged out. containerInit can add more views to the mask before it is
 * attached.
 */
fun ViewManager.layoutBeforeLoginMaskWithImage(
        isLoginObservable: Observable<Boolean>,
        displayWidth: Int,
        @DrawableRes maskDrawable: Int,
        message: String = ResourceMessages.formatMessage(R.string.M0002),
        @AttrRes maskBackgroundAttr: Int = R.attr.lg_color_background,
        containerInit: ViewGroup.() -> Unit = {}
): Disposable {
    val disposable = CompositeDisposable()
    val context = ViewBuilder.contextOf(this)
    val maskContainer = YogaLayout(context)
    maskContainer.getYogaNode().flattenAllowed = true
    maskContainer.setStyle(null)
    // The absolute position with all four edges at 0 stretches the mask over the whole parent, so
    // it sits above the content beneath it.
    maskContainer.mergeStyle {
        positionType = YogaPositionType.ABSOLUTE
        top(0)
        left(0)
        right = 0
        bottom = 0
        backgroundColorAttr(maskBackgroundAttr)
    }
    // マスク下の画面へタッチを通さない
    maskContainer.setOnTouchListener { _, _ -> true }
    // imageLayout grows to fill the mask and holds both the image and the message block.
    val imageLayout = YogaLayout(ViewBuilder.contextOf(maskContainer))
    imageLayout.getYogaNode().flattenAllowed = true
    imageLayout.setStyle(null)
    imageLayout.flexGrow()
    val scaleType = ImageView.ScaleType.CENTER_CROP
    val imageModel = ImageResourceModel()
    val imageView = ImageViewContainer(ViewBuilder.contextOf(imageLayout), imageModel, scaleType)
    imageView.getYogaNode().flattenAllowed = true
    imageView.setStyle(null)
    // maskDrawable must resolve to a BitmapDrawable; any other drawable type makes this cast
    // throw. The bitmap is read only for its size.
    val imgBitMap = (ContextCompat.getDrawable(imageView.context, maskDrawable) as BitmapDrawable).bitmap
    // Keeps the image's aspect ratio at the given width, using integer division. Example: a 750 x
    // 500 bitmap with displayWidth 1080 gives 500 * 1080 / 750 = 720 px.
    val scaledImgHeight = imgBitMap.height * displayWidth / imgBitMap.width
    imageView.mergeStyle {
        positionType = YogaPositionType.ABSOLUTE
        width(displayWidth)
        height(scaledImgHeight)
    }
    // The resource is pushed through the image container's view model instead of being set on the
    // view directly.
    imageView.vm.imageResource.onNextOptional(maskDrawable)
    ViewBuilder.addView(imageLayout, imageView)
    val messageLayout = YogaLayout(ViewBuilder.contextOf(imageLayout))
    messageLayout.getYogaNode().flattenAllowed = true
    messageLayout.setStyle(null)
    messageLayout.mergeStyle {
        width(DimensionUtils.dpToPx(it, 264))
    }
    // Message lines use LabelStyle.primaryInvert inside a 264 dp wide block, one label per line.
    message.lines().forEach { msgLine -> messageLayout.addLabelXsText(msgLine, LabelStyle.primaryInvert) }
    ViewBuilder.addView(imageLayout, messageLayout)
    ViewBuilder.addView(maskContainer, imageLayout)
    // Visibility follows the inverted login flag, as in layoutBeforeLoginMaskNoImage.
    isLoginObservable.not().subscribe(maskContainer.yogaVisibility()).addTo(disposable)
    // containerInit runs after the built-in children are added, so any views it adds are placed
    // after them, and it runs before the mask is attached to this ViewManager.
    containerInit(maskContainer)
    ViewBuilder.addView(this, maskContainer)
    return disposable
}

/**
 * Same overlay as layoutBeforeLoginMaskWithImage without a background color rule, plus an ad
 * message and a tappable link row under the text. onClick receives the link's MaskedFrameLayout.
 */
fun ViewManager.layoutBeforeLoginMaskWithImageAndAds(
        isLoginObservable: Observable<Boolean>,
        displayWidth: Int,
        @DrawableRes maskDrawable: Int,
        message: String,
        adsMessage: String,
        @StringRes adsLinkButtonTitleRes: Int,
        containerInit: ViewGroup.() -> Unit,
        onClick: (MaskedFrameLayout) -> Unit
): Disposable {
    val disposable = CompositeDisposable()
    val context = ViewBuilder.contextOf(this)
    val maskContainer = YogaLayout(context)
    maskContainer.getYogaNode().flattenAllowed = true
    maskContainer.setStyle(null)
    maskContainer.mergeStyle {
        positionType = YogaPositionType.ABSOLUTE
        top(0)
        left(0)
        right = 0
        bottom = 0
    }
    // マスク下の画面へタッチを通さない
    maskContainer.setOnTouchListener { _, _ -> true }
    val imageLayout = YogaLayout(ViewBuilder.contextOf(maskContainer))
    imageLayout.getYogaNode().flattenAllowed = true
    imageLayout.setStyle(null)
    imageLayout.flexGrow()
    val scaleType = ImageView.ScaleType.CENTER_CROP
    val imageModel = ImageResourceModel()
    val imageView = ImageViewContainer(ViewBuilder.contextOf(imageLayout), imageModel, scaleType)
    imageView.getYogaNode().flattenAllowed = true
    imageView.setStyle(null)
    val imgBitMap = (ContextCompat.getDrawable(imageView.context, maskDrawable) as BitmapDrawable).bitmap
    val scaledImgHeight = imgBitMap.height * displayWidth / imgBitMap.width
    imageView.mergeStyle {
        positionType = YogaPositionType.ABSOLUTE
        width(displayWidth)
        height(scaledImgHeight)
    }
    imageView.vm.imageResource.onNextOptional(maskDrawable)
    ViewBuilder.addView(imageLayout, imageView)
    val messageLayout = YogaLayout(ViewBuilder.contextOf(imageLayout))
    messageLayout.getYogaNode().flattenAllowed = true
    messageLayout.setStyle(null)
    messageLayout.mergeStyle {
        width(DimensionUtils.dpToPx(it, 264))
    }
    message.lines().forEach { msgLine -> messageLayout.addLabelXsText(msgLine, LabelStyle.primaryInvert) }
    // linkLayout sits 15 dp below the message lines and holds both the ad label and the link.
    val linkLayout = YogaLayout(ViewBuilder.contextOf(messageLayout))
    linkLayout.getYogaNode().flattenAllowed = true
    linkLayout.setStyle(null)
    linkLayout.mergeStyle {
        marginTop(DimensionUtils.dpToPx(it, 15))
    }
    val adsRule = styleOfAll(LabelStyle.size7, LabelStyle.fontBold)
    val adsLabelRule = styleOfAll(LabelStyle.base, LabelStyle.common, adsRule)
    val adsLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(linkLayout))
    adsLabel.getYogaNode().flattenAllowed = true
    adsLabel.setStyle(adsLabelRule)
    adsLabel.isHorizontalScrollBarEnabled = false
    adsLabel.isVerticalScrollBarEnabled = false
    adsLabel.text = adsMessage
    // flexShrink of 1 lets the ad label shrink instead of pushing past linkLayout's width.
    adsLabel.mergeStyle {
        flexShrink = 1.0f
    }
    ViewBuilder.addView(linkLayout, adsLabel)
    val linkTouchable = MaskedFrameLayout(ViewBuilder.contextOf(linkLayout))
    linkTouchable.getYogaNode().flattenAllowed = true
    linkTouchable.setStyle(null)
    // The link is absolutely positioned 41 dp from the left and pinned to the bottom of
    // linkLayout, so it is drawn over the ad label's area instead of following it in the flow.
    linkTouchable.mergeStyle {
        positionType = YogaPositionType.ABSOLUTE
        left(DimensionUtils.dpToPx(it, 41))
        bottom = 0
    }
    val linkRow = RowContainer(ViewBuilder.contextOf(linkTouchable))
    linkRow.getYogaNode().flattenAllowed = true
    linkRow.setStyle(null)
    linkRow.addLabelXxsRes(adsLinkButtonTitleRes, LabelStyle.primary)
    linkRow.lgFormLinkIcon()
    ViewBuilder.addView(linkTouchable, linkRow)
    // The whole link row, title and icon together, is one click target; it passes itself to
    // onClick.
    linkTouchable.exclusiveOnClick { onClick(linkTouchable) }
    ViewBuilder.addView(linkLayout, linkTouchable)
    ViewBuilder.addView(messageLayout, linkLayout)
    ViewBuilder.addView(imageLayout, messageLayout)
    ViewBuilder.addView(maskContainer, imageLayout)
    // Views are attached from the innermost outward before this binding, so the whole tree exists
    // when visibility is first applied.
    isLoginObservable.not().subscribe(maskContainer.yogaVisibility()).addTo(disposable)
    containerInit(maskContainer)
    ViewBuilder.addView(this, maskContainer)
    return disposable
}

/**
 * Inquiry row with a help icon and a single data label configured by initializer. The title is
 * fixed, so the row's subscriptions are disposed right after building.
 */
fun ViewManager.layoutInquiryHelpLabelRow(
        title: String,
        titleLabelStyle: StyleRule? = null,
        dataLabelStyle: StyleRule = LabelStyle.fontBold,
        isDivide: Boolean = true,
        fragment: Fragment,
        @StringRes helpTitleRes: Int,
        @StringRes helpMessageRes: Int,
        containerInitializer: YogaLayout.() -> Unit = {},
        initializer: TextView.() -> Unit) {
    // Disposing at once ends the title subscription; only what arrives during subscribe reaches
    // the label, which is enough for a fixed string.
    layoutInquiryHelpRow(title.toBehaviorSubject(), titleLabelStyle, isDivide,
            fragment, helpTitleRes, helpMessageRes, containerInitializer) {
        val dataRule = styleOfAll(LabelStyle.size8, dataLabelStyle)
        val dataLabelRule = styleOfAll(LabelStyle.base, LabelStyle.common, dataRule)
        val dataLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(this))
        dataLabel.getYogaNode().flattenAllowed = true
        dataLabel.setStyle(dataLabelRule)
        dataLabel.isHorizontalScrollBarEnabled = false
        dataLabel.isVerticalScrollBarEnabled = false
        initializer(dataLabel)
        ViewBuilder.addView(this, dataLabel)
    }.dispose()
}

/**
 * Row layout: title label on the left, a 30 dp help icon after it, then a right-aligned column
 * whose container initializer fills. The returned disposable owns the title binding.
 */
fun ViewManager.layoutInquiryHelpRow(
        title: Observable<String>,
        titleLabelStyle: StyleRule?,
        isDivide: Boolean,
        fragment: Fragment,
        @StringRes helpTitleRes: Int,
        @StringRes helpMessageRes: Int,
        containerInitializer: YogaLayout.() -> Unit,
        initializer: YogaLayout.() -> Unit
): Disposable {
    val disposable = CompositeDisposable()
    val row = RowContainer(ViewBuilder.contextOf(this))
    row.getYogaNode().flattenAllowed = true
    row.setStyle(null)
    // isDivide false adds the default border to the row; true leaves the border rule out.
    row.mergeStyle { context ->
        applyRule(FormComponentStyle.container, context)
        height(DimensionUtils.dpToPx(context, VNViewStyle.rowHeight))
        backgroundColorAttr(R.attr.lg_color_background)
        if (!isDivide) border(BorderStyle.getDefault())
    }
    // A null second rule means the title gets only the size-8 label style; titleLabelStyle is
    // applied later through mergeStyle.
    val titleRule = styleOfAll(LabelStyle.size8, null)
    val titleLabelRule = styleOfAll(LabelStyle.base, LabelStyle.common, titleRule)
    val titleLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(row))
    titleLabel.getYogaNode().flattenAllowed = true
    titleLabel.setStyle(titleLabelRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    // textWithLayout updates the title each time the observable emits, for as long as the
    // disposable is alive.
    title.subscribe(titleLabel.textWithLayout()).addTo(disposable)
    titleLabel.mergeStyle { context ->
        applyRule(titleLabelStyle, context)
        flexShrink = 1.0f
    }
    ViewBuilder.addView(row, titleLabel)
    // Help strings are resolved once at build time. If the fragment has no context yet, they
    // become empty strings and the dialog later shows empty text.
    val helpTitle = fragment.context?.getString(helpTitleRes) ?: ""
    val helpMessage = fragment.context?.getString(helpMessageRes) ?: ""
    val helpIcon = MaskedFrameLayout(ViewBuilder.contextOf(row))
    helpIcon.getYogaNode().flattenAllowed = true
    helpIcon.setStyle(null)
    helpIcon.mergeStyle { context ->
        width(DimensionUtils.dpToPx(context, 30))
        height(DimensionUtils.dpToPx(context, 30))
        alignItems(YogaAlign.CENTER)
        justifyContent(YogaJustify.CENTER)
    }
    val imageModel = ImageResourceModel()
    val scaleType = ImageView.ScaleType.FIT_CENTER
    val helpImage = ImageViewContainer(ViewBuilder.contextOf(helpIcon), imageModel, scaleType)
    helpImage.getYogaNode().flattenAllowed = true
    helpImage.setStyle(null)
    helpImage.mergeStyle { context ->
        width(DimensionUtils.dpToPx(context, 16))
        height(DimensionUtils.dpToPx(context, 16))
    }
    // The icon is chosen from the theme when the row is built; a later theme change does not
    // update it. The when covers every AppThemeColorType value, so adding a new value would stop
    // this compiling until it is handled.
    val helpImageRes = when (ApplicationProperty.getAppThemeColor()) {
        AppThemeColorType.LIGHT -> R.drawable.ic_help_light
        AppThemeColorType.DARK -> R.drawable.ic_help_dark
    }
    helpImage.vm.imageResource.onNextOptional(helpImageRes)
    ViewBuilder.addView(helpIcon, helpImage)
    // The router is fetched at click time, so a fragment without a router just ignores the tap.
    helpIcon.exclusiveOnClick {
        fragment.getRouter()?.showHelpDialog(helpTitle, helpMessage)
    }
    helpIcon.mergeStyle {
        marginLeft(DimensionUtils.dpToPx(helpIcon.context, 4))
    }
    ViewBuilder.addView(row, helpIcon)
    // The column aligns its children to the end, which keeps the data right-aligned in the row.
    val column = ColumnView(ViewBuilder.contextOf(row))
    column.getYogaNode().flattenAllowed = true
    column.setStyle(null)
    column.mergeStyle {
        alignItems(YogaAlign.FLEX_END)
    }
    val dataContainer = YogaLayout(ViewBuilder.contextOf(column))
    dataContainer.getYogaNode().flattenAllowed = true
    dataContainer.setStyle(null)
    initializer(dataContainer)
    ViewBuilder.addView(column, dataContainer)
    ViewBuilder.addView(row, column)
    // containerInitializer runs on the finished row just before it is attached, so it can override
    // row styles or append views.
    containerInitializer(row)
    ViewBuilder.addView(this, row)
    return disposable
}

/**
 * 問い合わせ・申請タイプのデータ行コンポーネントレイアウト
 */
fun ViewManager.layoutInquiryLabelRow(
        title: Observable<String>,
        dataLabelStyle: StyleRule = LabelStyle.fontBold,
        titleLabelStyle: StyleRule? = null,
        isDivide: Boolean = true,
        initializer: TextView.() -> Unit): Disposable {
    // Returns the row's disposable; the caller must dispose it to stop following the title.
    return layoutInquiryRow(title, titleLabelStyle, isDivide) {
        val dataRule = styleOfAll(LabelStyle.size8, dataLabelStyle)
        val dataLabelRule = styleOfAll(LabelStyle.base, LabelStyle.common, dataRule)
        val dataLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(this))
        dataLabel.getYogaNode().flattenAllowed = true
        dataLabel.setStyle(dataLabelRule)
        dataLabel.isHorizontalScrollBarEnabled = false
        dataLabel.isVerticalScrollBarEnabled = false
        initializer(dataLabel)
        ViewBuilder.addView(this, dataLabel)
    }
}

/**
 * String-title overload; the title subscription is disposed right after building, as in
 * layoutInquiryHelpLabelRow.
 */
fun ViewManager.layoutInquiryLabelRow(
        title: String,
        dataLabelStyle: StyleRule = LabelStyle.fontBold,
        titleLabelStyle: StyleRule? = null,
        isDivide: Boolean = true,
        containerInitializer: YogaLayout.() -> Unit = {},
        initializer: TextView.() -> Unit) {
    layoutInquiryRow(title.toBehaviorSubject(), titleLabelStyle, isDivide, containerInitializer) {
        val dataRule = styleOfAll(LabelStyle.size8, dataLabelStyle)
        val dataLabelRule = styleOfAll(LabelStyle.base, LabelStyle.common, dataRule)
        val dataLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(this))
        dataLabel.getYogaNode().flattenAllowed = true
        dataLabel.setStyle(dataLabelRule)
        dataLabel.isHorizontalScrollBarEnabled = false
        dataLabel.isVerticalScrollBarEnabled = false
        initializer(dataLabel)
        ViewBuilder.addView(this, dataLabel)
    }.dispose()
}

/**
 * Same row as layoutInquiryHelpRow without the help icon: title on the left, right-aligned data
 * column filled by initializer.
 */
fun ViewManager.layoutInquiryRow(
        title: Observable<String>,
        titleLabelStyle: StyleRule? = null,
        isDivide: Boolean = true,
        containerInitializer: YogaLayout.() -> Unit = {},
        initializer: YogaLayout.() -> Unit): Disposable {
    val disposable = CompositeDisposable()
    val row = RowContainer(ViewBuilder.contextOf(this))
    row.getYogaNode().flattenAllowed = true
    row.setStyle(null)
    row.mergeStyle { context ->
        applyRule(FormComponentStyle.container, context)
        height(DimensionUtils.dpToPx(context, VNViewStyle.rowHeight))
        backgroundColorAttr(R.attr.lg_color_background)
        // The border is added only when isDivide is false.
        if (!isDivide)
            border(BorderStyle.getDefault())
    }
    val titleRule = styleOfAll(LabelStyle.size8, null)
    val titleLabelRule = styleOfAll(LabelStyle.base, LabelStyle.common, titleRule)
    val titleLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(row))
    titleLabel.getYogaNode().flattenAllowed = true
    titleLabel.setStyle(titleLabelRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    title.subscribe(titleLabel.textWithLayout()).addTo(disposable)
    titleLabel.mergeStyle { context ->
        applyRule(titleLabelStyle, context)
        flexShrink = 1.0f
    }
    ViewBuilder.addView(row, titleLabel)
    val column = ColumnView(ViewBuilder.contextOf(row))
    column.getYogaNode().flattenAllowed = true
    column.setStyle(null)
    column.mergeStyle {
        alignItems(YogaAlign.FLEX_END)
    }
    val dataContainer = YogaLayout(ViewBuilder.contextOf(column))
    dataContainer.getYogaNode().flattenAllowed = true
    dataContainer.setStyle(null)
    initializer(dataContainer)
    ViewBuilder.addView(column, dataContainer)
    ViewBuilder.addView(row, column)
    // Runs after the title and data column are in place, just before the row is attached.
    containerInitializer(row)
    ViewBuilder.addView(this, row)
    return disposable
}

/**
 * Short form with a fixed title, default divide and no container initializer; the subscription is
 * disposed immediately.
 */
fun ViewManager.layoutInquiryRow(
        title: String,
        titleLabelStyle: StyleRule? = null,
        initializer: YogaLayout.() -> Unit) {
    layoutInquiryRow(title.toBehaviorSubject(), titleLabelStyle, initializer = initializer).dispose()
}

/**
 * ソートアイコン用レイアウト コンポーネント
 */
fun ViewManager.layoutSortIcon(tag: String, toggle: Observable<Boolean>? = null,
                               visible: Observable<Boolean>? = null): Disposable {
    // Holds the optional toggle and visibility bindings; with both streams null it stays empty.
    val disposable = CompositeDisposable()
    val container = YogaLayout(ViewBuilder.contextOf(this))
    container.getYogaNode().flattenAllowed = true
    container.setStyle(null)
    // The tag lets callers find this icon container later by its string.
    container.tag = tag
    container.mergeStyle {
        // The 40 dp square container centers the icon.
        width(DimensionUtils.dpToPx(it, 40))
        height(DimensionUtils.dpToPx(it, 40))
        alignItems(YogaAlign.CENTER)
        justifyContent(YogaJustify.CENTER)
    }
    val iconName = VaraderoFontIcons.Icon.VR_HANDLE.name
    val iconRule = styleOfAll(LabelStyle.primary, LabelStyle.size4)
    val iconLabelRule = styleOfAll(LabelStyle.base, LabelStyle.common, iconRule)
    val iconLabel: TextView = AppCompatTextView(ViewBuilder.contextOf(container))
    iconLabel.getYogaNode().flattenAllowed = true
    iconLabel.setStyle(iconLabelRule)
    iconLabel.isHorizontalScrollBarEnabled = false
    iconLabel.isVerticalScrollBarEnabled = false
    iconLabel.mergeStyle {
        alignItems(YogaAlign.CENTER)
    }
    // toggle drives the enabled state of both the icon label and its container; these are two
    // separate subscriptions to the same stream.
    toggle?.subscribe { iconLabel.isEnabled = it }?.addTo(disposable)
    ViewBuilder.addView(container, iconLabel)
    // The icon name is wrapped in braces for setIconicsText, for example "{VR_HANDLE}".
    iconLabel.setIconicsText("{$iconName}")
    toggle?.subscribe { container.isEnabled = it }?.addTo(disposable)
    // A null visible stream leaves the container's visibility unchanged.
    visible?.subscribe(container.yogaVisibility())?.addTo(disposable)
    ViewBuilder.addView(this, container)
    return disposable
}

/**
 * 垂直スクロールを優先し、水平スクロールが必要な場合のみ親のタッチイベント横取りを許可するWebView
 */
fun ViewManager.lgDefaultWebView(
        style: StyleRule? = null,
        init: WebView.() -> Unit
): ClientWebView {
    // The anonymous subclass tracks each gesture. The parent is blocked from intercepting on touch
    // down; it is allowed to intercept again only after enough moves have been judged horizontal
    // and the page has reached its horizontal edge.
    val context = ViewBuilder.contextOf(this)
    val webView = object : ClientWebView(context) {
        // Created on touch down and recycled on up or cancel, so it is null between gestures.
        var velocityTracker: VelocityTracker? = null
        // Number of move events used to judge direction; it stops increasing once it exceeds
        // ComponentDefaults.defaultValue.
        var scrollCount = 0
        // Stays true only while every sampled move has a larger horizontal than vertical speed; a
        // single vertical-dominant sample makes it false for the rest of the gesture.
        var scrollDirectionX = true

        // clampedX means the horizontal scroll hit a content edge. Only then, for a gesture judged
        // horizontal after the sampling window, may the parent take the touch stream.
        override fun onOverScrolled(scrollX: Int, scrollY: Int,
                                    clampedX: Boolean, clampedY: Boolean) {
            // 水平スクロールが必要な場合にのみ有効
            if (scrollCount > ComponentDefaults.defaultValue && scrollDirectionX && clampedX) {
                // Releases the block set on touch down so the parent can intercept the rest of the
                // horizontal swipe.
                parent.requestDisallowInterceptTouchEvent(false)
            }
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        }

        override fun onTouchEvent(event: MotionEvent?): Boolean {
            if (event != null) {
                when (event.action) {
                    // Each gesture starts fresh: the tracker is cleared or obtained, the counters
                    // reset, and the parent is blocked from intercepting.
                    MotionEvent.ACTION_DOWN -> {
                        velocityTracker?.clear()
                        velocityTracker = velocityTracker ?: VelocityTracker.obtain()
                        velocityTracker?.addMovement(event)
                        scrollCount = 0
                        scrollDirectionX = true
                        // Blocking the parent here lets the WebView receive the moves it needs to
                        // judge the direction.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        velocityTracker?.let {
                            // The velocity is read for the pointer at actionIndex.
                            val pointerIndex =
                                    event.actionIndex
                            val pointerId =
                                    event.getPointerId(pointerIndex)
                            it.addMovement(event)
                            // 1000 means velocities are computed in pixels per second.
                            it.computeCurrentVelocity(1000)

                            // Direction is judged only during the first moves. With a threshold N,
                            // moves 1 through N + 1 are sampled, and later moves keep the decision
                            // unchanged.
                            if (scrollCount <= ComponentDefaults.defaultValue) {
                                val velocityX = Math.abs(it.getXVelocity(pointerId))
                                val velocityY = Math.abs(it.getYVelocity(pointerId))
                                // 水平方向優先のスワイプか否かを判定する。
                                scrollDirectionX =
                                        scrollDirectionX && velocityX > velocityY
                                // Counting past the threshold closes the sampling window and arms
                                // the check in onOverScrolled.
                                scrollCount++
                            }
                        }
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // The tracker is recycled and cleared on up or cancel so the next down
                        // obtains a new one.
                        velocityTracker?.recycle()
                        velocityTracker = null
                    }
                }
            }
            return super.onTouchEvent(event)
        }
    }
    webView.getYogaNode().flattenAllowed = true
    webView.setStyle(style)
    webView.flexGrow()
    // A 0 dp height with flexGrow makes the WebView take the leftover height of its parent instead
    // of its content height.
    webView.getYogaNode().setHeight(DimensionUtils.dpToPx(webView.context, 0).toFloat())
    // init runs before the settings below, so these five settings replace any value init gives
    // them.
    init(webView)
    // JavaScript, wide viewport, overview mode and zoom controls are turned on for every WebView
    // built here.
    with(webView.settings) {
        javaScriptEnabled = true
        useWideViewPort = true
        loadWithOverviewMode = true
        builtInZoomControls = true
        setSupportZoom(true)
    }
    ViewBuilder.addView(this, webView)
    return webView
}

/**
 * 機能チェックボックスを持ったボタン
 */
fun <T> ViewManager.lgLabelCheckBoxButton(vm: MultiSelectCoordinator<T>,
                                          item: T, index: Int, enable: Boolean, buttonTemplate: StyleRule?)
        : LabelCheckBoxButtonView {

    // Registers a new selection item with the coordinator, then builds its check-box button.
    val context = ViewBuilder.contextOf(this)
    val itemViewModel = SelectionItem(index, item)
    // The enable flag is pushed into the item's errorSubject, which LabelCheckBoxButtonView
    // receives through the item.
    itemViewModel.errorSubject.onNext(enable)
    // The item is added to vm.items before the view exists, so the coordinator knows about it even
    // if the build fails afterwards.
    vm.items.add(itemViewModel)
    // The button text comes from the select view model's itemToString for this item.
    itemViewModel.textSubject.onNextOptional(vm.selectViewModel.itemToString(context, item))
    val buttonView = LabelCheckBoxButtonView(context, itemViewModel, buttonTemplate)
    buttonView.getYogaNode().flattenAllowed = true
    buttonView.getYogaNode().flattenAllowed = true
    buttonView.setStyle(null)
    ViewBuilder.addView(this, buttonView)
    return buttonView
}

/**
 *  アコーディオン開閉ボタン
 *  @param accordionVm トグル状態を管理するViewModel
 *  @param accordionKey トグルキー
 */
fun ViewManager.layoutAccordionButton(accordionVm: ToggleStateStore, accordionKey: String): Disposable {
    // The disposable owns the icon binding; the click handler is not part of it.
    val disposable = CompositeDisposable()
    val context = ViewBuilder.contextOf(this)
    val button = Button(context)
    button.getYogaNode().flattenAllowed = true
    button.setStyle(null)
    button.setPadding(0, 0, 0, 0)
    button.mergeStyleWith(styleOfAll(ButtonStyle.base, ButtonStyle.defaultButton, null))
    button.transformationMethod = null
    button.mergeStyle {
        width(DimensionUtils.dpToPx(it, 15))
        height(DimensionUtils.dpToPx(it, 15))
    }
    // The icon follows the stored state of accordionKey: a true state shows the close icon and a
    // false state shows the open icon.
    accordionVm.observeState(accordionKey).subscribe {
        button.setIconicsText(if (it) "{${VaraderoFontIcons.Icon.VR_DROP_DOWN_CLOSE.name}}"
        else "{${VaraderoFontIcons.Icon.VR_DROP_DOWN_OPEN.name}}")
    }.addTo(disposable)
    // Clicks flip the state under accordionKey, which the subscription above turns into a new
    // icon. The click is keyed by accordionKey.
    button.exclusiveOnClickShort(key = accordionKey) { accordionVm.toggle(accordionKey) }
    ViewBuilder.addView(this, button)
    return disposable
}

/**
 * Width rule of a list column that keeps its own width (in px).
 */
fun lgListFixedColumnStyle(width: Int) = FixedColumnStyle(width)

/**
 * Width rule of a list column that shares the row's leftover width by [flex].
 */
fun lgListFlexColumnStyle(flex: Float) = FlexColumnStyle(flex)

/**
 * A list column of fixed width: the list column rule plus the width, filled by [init].
 */
fun ViewManager.lgListFixedColumn(width: Int, init: YogaLayout.() -> Unit): YogaLayout =
    lgListColumn(styleOf(lgListFixedColumnStyle(width)), init)

/**
 * A list column that grows by [flex]: the list column rule plus the grow factor, filled by [init].
 */
fun ViewManager.lgListFlexColumn(flex: Float, init: YogaLayout.() -> Unit): YogaLayout =
    lgListColumn(styleOf(lgListFlexColumnStyle(flex)), init)

/**
 * Shared builder for list columns: the list column rule comes first and widthRule second, then
 * init fills the column before it is attached.
 */
private fun ViewManager.lgListColumn(widthRule: StyleRule, init: YogaLayout.() -> Unit): YogaLayout {
    val column = YogaLayout(ViewBuilder.contextOf(this))
    column.getYogaNode().flattenAllowed = true
    column.setStyle(styleOfAll(ListStyle.Column.rule, widthRule))
    // init runs while the column is still detached, so the children it adds are in place before
    // the column joins the parent.
    column.init()
    ViewBuilder.addView(this, column)
    return column
}

/** A list header label over a value column: right-aligned, the same as [lgListHeaderLabelRight]. */
fun ViewManager.lgHeaderLabel(@StringRes textRes: Int): TextView = lgListHeaderLabelRight(textRes)

/** The same as [lgHeaderLabel]. */
fun ViewManager.lgHeaderValueText(@StringRes textRes: Int): TextView = lgListHeaderLabelRight(textRes)

/** The same as [lgHeaderLabel]. */
fun ViewManager.lgListHeaderValueLabel(@StringRes textRes: Int): TextView = lgListHeaderLabelRight(textRes)

/** A list header label over a text column: left-aligned, the same as [lgListHeaderLabelLeft]. */
fun ViewManager.lgLeftHeaderLabel(@StringRes textRes: Int): TextView = lgListHeaderLabelLeft(textRes)
