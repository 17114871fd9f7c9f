/*
 * Shows a bottom sheet over a full-screen backdrop: layoutView builds a root holding a
 * tap-to-collapse mask and, below it, a container of header, body and footer (placeholder), whose
 * height is what changes. After the first global layout the container animates from its measured
 * height to openHeight. Dragging the swipe bar resizes it directly, and releasing animates it to
 * the height computeReleaseHeight picks. Every animation goes through createHeightAnimator, which
 * dismisses the modal when it settles at or below dismissThreshold and otherwise sets
 * isPendingLayout so onPendingLayout runs once. The OK button delivers a PayloadEvent, while the
 * close button and the mask collapse to 0, which dismisses.
 */
package jp.ne.alravel.varadero.view.components.modal

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.components.toolbar.ToolbarRightIconStyle
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import kotlin.math.min
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.hideSoftKeyboard
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.plus
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.util.dpFromFloat
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addFocusableEmptyView
import simplex.laguna.ui.views.addLabelText

open class ProjectSemiModalFragment : BaseFragment(),
    ModalEventMixinAware {
    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var modalEventMixin: ModalEventMixin

    /**
     * Assigned only in layoutView; createHeightAnimator and the swipe handlers read its height, so
     * they must not run before layoutView has built the view.
     */
    lateinit var placeholder: YogaLayout
    private var body: YogaLayout? = null
    /**
     * Set by layoutView and null before it, in which case contentHeight counts them as 0.
     */
    var header: YogaLayout? = null
        private set
    var footer: YogaLayout? = null
        private set

    /**
     * Y of the last ACTION_DOWN, in the swipe bar area's coordinates; each move measures its drag
     * from here.
     */
    private var touchStartY: Float = 0f
    /**
     * Last non-zero drag distance in pixels; computeReleaseHeight reads only its sign.
     */
    private var swipeOffset: Int = 0

    /**
     * Set true when an animation settles open; the pending-layout listener then calls
     * onPendingLayout on the next global layout. Nothing here resets it.
     */
    var isPendingLayout: Boolean = false
    /**
     * Gap in dp kept below the sheet; availableHeight subtracts it, converted to pixels, from the
     * root height.
     */
    var bottomMarginDp: Float = 5f
    /**
     * Read while the header is built (no swipe bar for FIX) and on every release, so set it before
     * layoutView runs.
     */
    var swipeBarMoveType: SwipeBarMoveType = SwipeBarMoveType.AJUST
    /**
     * False while a height animation runs; ModalContentLayout intercepts touches during that time.
     */
    var isAnimationIdle = true
    /**
     * Read only while the footer is built: true adds the clear button, so later changes have no
     * effect on the shown footer.
     */
    open var isDismissible: Boolean = false
    val wrapContentHeight: Int
        get() {
            return contentHeight
        }

    /**
     * Height the sheet opens to: content height capped by the room on screen, e.g. content 900 px
     * with availableHeight 700 gives 700.
     */
    val openHeight: Int
        get() {
            return min(wrapContentHeight, availableHeight)
        }

    /**
     * Style of the container that holds header, body and footer.
     */
    private var bodyStyle: StyleRule = styleOf {
        backgroundColorAttr = R.attr.lg_color_background
    }

    /**
     * New height for a drag to currentY: current height minus the drag since ACTION_DOWN, capped
     * only from above. Example: height 400, touchStartY 10, currentY 30 gives 380; dragging up 50
     * from 400 with a cap of 420 gives 450, capped to 420.
     */
    private fun computeSwipeHeight(currentY: Float): Int {
        val moveLength: Int = (currentY - touchStartY).toInt()
        val newHeight: Int = placeholder.height - moveLength
        val maxHeight: Int = min(wrapContentHeight, availableHeight)
        return min(newHeight, maxHeight)
    }

    /**
     * FREE keeps the dragged height, which still dismisses if it is at or under the threshold; FIX
     * builds no swipe bar, so no release of that type reaches here.
     */
    private fun computeReleaseHeight(): Int {
        return when {
            swipeBarMoveType != SwipeBarMoveType.AJUST -> placeholder.height
            // In AJUST, a last move that dragged upward snaps it fully open. A downward move
            // snaps it to 0, which ends in dismiss().
            swipeOffset < 0 -> min(availableHeight, wrapContentHeight)
            else -> 0
        }
    }

    /**
     * Sum of the laid-out heights, so it is 0 until header, body and footer are measured; open so
     * a subclass can report another height.
     */
    open val contentHeight: Int
        get() {
            val headerHeight: Int = header?.height ?: 0
            val bodyHeight: Int = body?.height ?: 0
            val footerHeight: Int = footer?.height ?: 0
            return headerHeight + bodyHeight + footerHeight
        }

    /**
     * In dp: createHeightAnimator converts it to pixels, e.g. 60 at density 3 is 180 px, and an
     * animation ending at or below that dismisses.
     */
    var dismissThreshold: Int = 60

    /**
     * Root height minus bottomMarginDp in pixels, e.g. 1000 px with 5 dp at density 2 gives 990; 0
     * while the fragment has no view.
     */
    val availableHeight: Int
        get() {
            return this@ProjectSemiModalFragment.view?.run {
                (this.height - requireActivity().dpFromFloat(bottomMarginDp)).toInt()
            } ?: 0
        }

    /**
     * What the modal delivers when it closes: PayloadEvent from the OK button carrying
     * confirmPayload, DismissEvent from dismiss().
     */
    sealed class ModalEvent {
        class PayloadEvent(val payload: Any?) : ModalEvent()
        object DismissEvent : ModalEvent()
    }

    open val confirmPayload: Any?
        get() = TODO()

    /**
     * String resource IDs, read only when the footer is built.
     */
    private var okButtonLabel: Int = R.string.lg_ui_common_ok
    var clearButtonLabel: Int = R.string.semi_modal_button_clear

    /**
     * Runs useModalEventMixin only after the base class has loaded the saved state.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useModalEventMixin()
    }

    /**
     * Animates the container from its current height to targetHeight over 80 ms, setting the
     * height and re-laying out the parent on each frame. Only a normal end decides the outcome: a
     * cancel just marks the animation idle, without dismissing or applying the final height.
     * Callers start the returned animator themselves.
     */
    fun createHeightAnimator(targetHeight: Int): ValueAnimator {
        return ValueAnimator.ofInt(placeholder.height, targetHeight).apply {
            duration = 80
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Int
                placeholder.applyHeight(value)
                placeholder.parent?.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    // Settling at or below the threshold dismisses the modal.
                    when {
                        // A target of 0, as from collapse(), always passes with the default
                        // threshold, so closing via the mask or close button dismisses.
                        targetHeight <= requireActivity().dp(dismissThreshold) -> dismiss()
                        else -> {
                            // Reapplies the final height, then flags the pending layout so the
                            // listener added in createView calls onPendingLayout after the next
                            // layout pass.
                            placeholder.applyHeight(targetHeight)
                            isPendingLayout = true
                            placeholder.parent?.requestLayout()
                        }
                    }
                    isAnimationIdle = true
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimationIdle = true
                }

                override fun onAnimationStart(animation: Animator) {
                    isAnimationIdle = false
                }
            })
        }
    }

    /**
     * Open so subclasses can change closing; the default hands DismissEvent to
     * dismissModalAndDeliver.
     */
    open fun dismiss() {
        dismissModalAndDeliver(ModalEvent.DismissEvent)
    }

    /**
     * The listeners are added before the view is attached, so the first layout pass after
     * attaching starts the opening animation.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val layout: ViewGroup = ui.layoutView()
        layout.addOnGlobalLayoutListenerToResizeHeight()

        return layout
    }

    /**
     * Builds root, then ModalContentLayout, then the mask and the container, assigning header,
     * body, footer and placeholder. The mask comes before the container and grows into all the
     * space the container leaves, so it shrinks as the sheet grows, and tapping it collapses the
     * sheet.
     */
    open fun ViewManager.layoutView(): ViewGroup {
        val rootStyle = ViewStyle.matchParent
        val rootContext = ViewBuilder.getContext(this)
        val root = FitSizeLayout(rootContext)
        getYogaNode(root).flattenAllowed = true
        root.setStyle(rootStyle)
        // The root covers its container (the screen), as the modal container covers its own, rather
        // than taking its content's height: availableHeight reads it (a content-sized root grew with the sheet).
        getYogaNode(root).setPositionType(YogaPositionType.ABSOLUTE)
        getYogaNode(root).setPosition(YogaEdge.ALL, 0f)
        root.addFocusableEmptyView().requestFocus()
        root.mergeStyleWith {
            backgroundColorAttr = R.attr.lg_color_dialog_background
        }

        val content = ModalContentLayout(root, root.context, this@ProjectSemiModalFragment)
        ViewBuilder.getContext(root)
        getYogaNode(content).flattenAllowed = true
        content.setStyle(null)
        content.expand()

        val maskContext = ViewBuilder.getContext(content)
        val mask = MaskedFrameLayout(maskContext)
        getYogaNode(mask).flattenAllowed = true
        mask.setStyle(null)
        mask.mergeStyleWith {
            flexGrow = 1f
            flexBasis = 0f
        }
        mask.exclusiveOnClick {
            collapse()
        }
        ViewBuilder.addView(content, mask)

        val containerStyle = bodyStyle
        val containerContext = ViewBuilder.getContext(content)
        val container = YogaLayout(containerContext)
        getYogaNode(container).flattenAllowed = true
        container.setStyle(containerStyle)
        // Built in this order, header above body above footer; layoutContentView must be
        // overridden, as its default throws.
        header = container.layoutHeader()
        body = container.layoutContentView()
        footer = container.layoutFooter()
        ViewBuilder.addView(content, container)
        placeholder = container

        ViewBuilder.addView(root, content)
        ViewBuilder.addView(this, root)
        return root
    }

    /**
     * The 80 dp left and right areas are equal, so the growing title area stays centered whatever
     * items they hold. The swipe bar goes above the 48 dp row, and a null title2 shows an empty
     * title.
     */
    open fun ViewManager.layoutHeader(): YogaLayout {
        val headerButtonAreaWidth = 80

        val headerContext = ViewBuilder.getContext(this)
        val headerLayout = YogaLayout(headerContext)
        getYogaNode(headerLayout).flattenAllowed = true
        headerLayout.setStyle(null)
        headerLayout.layoutSwipeBar()

        val rowContext = ViewBuilder.getContext(headerLayout)
        val row = RowContainer(rowContext)
        getYogaNode(row).flattenAllowed = true
        row.setStyle(null)
        row.mergeStyleWith {
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.thinWidth()
            borderBuilder.bottomEdge()
            border = borderBuilder.build()
            height = row.context.dp(48)
            alignItems = YogaAlign.CENTER
            paddingHorizontal = row.context.dp(16)
        }

        val leftContext = ViewBuilder.getContext(row)
        val leftArea = RowContainer(leftContext)
        getYogaNode(leftArea).flattenAllowed = true
        leftArea.setStyle(null)
        leftArea.mergeStyleWith {
            width = it.dp(headerButtonAreaWidth)
            justifyContent = YogaJustify.FLEX_START
        }
        leftArea.layoutLeftHeaderItem()
        ViewBuilder.addView(row, leftArea)

        val titleContext = ViewBuilder.getContext(row)
        val titleArea = YogaLayout(titleContext)
        getYogaNode(titleArea).flattenAllowed = true
        titleArea.setStyle(null)
        titleArea.mergeStyleWith {
            alignItems = YogaAlign.CENTER
            justifyContent = YogaJustify.CENTER
            flexGrow = 1f
        }
        titleArea.addLabelText(title2 ?: "", styleOf {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
            colorAttr = R.attr.lg_color_primary_text
            typeFace = Typeface.DEFAULT_BOLD
        })
        ViewBuilder.addView(row, titleArea)

        val rightContext = ViewBuilder.getContext(row)
        val rightArea = RowContainer(rightContext)
        getYogaNode(rightArea).flattenAllowed = true
        rightArea.setStyle(null)
        rightArea.mergeStyleWith {
            width = it.dp(headerButtonAreaWidth)
            justifyContent = YogaJustify.FLEX_END
        }
        rightArea.layoutRightHeaderItem()
        ViewBuilder.addView(row, rightArea)

        ViewBuilder.addView(headerLayout, row)
        ViewBuilder.addView(this, headerLayout)
        return headerLayout
    }

    /**
     * Adds a 13 dp strip with a 40 x 5 dp rounded bar; FIX returns before adding anything, so that
     * header cannot be dragged.
     */
    open fun ViewManager.layoutSwipeBar() {
        if (swipeBarMoveType == SwipeBarMoveType.FIX) {
            return
        }
        val barAreaContext = ViewBuilder.getContext(this)
        val barArea = YogaLayout(barAreaContext)
        getYogaNode(barArea).flattenAllowed = true
        barArea.setStyle(null)
        barArea.mergeStyleWith {
            alignItems = YogaAlign.CENTER
            height = it.dp(13)
        }
        val barContext = ViewBuilder.getContext(barArea)
        val bar = YogaLayout(barContext)
        getYogaNode(bar).flattenAllowed = true
        bar.setStyle(null)
        bar.mergeStyleWith {
            marginTop = it.dp(8)
            height = it.dp(5)
            width = it.dp(40)
            backgroundColorAttr = R.attr.lg_color_swipe_icon
            cornerRadius = it.dp(3).toFloat()
        }
        ViewBuilder.addView(barArea, bar)
        // The touch listener sits on the whole 13 dp strip, not just the 5 dp bar, so touches
        // anywhere in the strip drag the sheet.
        addGesture(barArea)
        ViewBuilder.addView(this, barArea)
    }

    /**
     * Empty hook for the header's left area.
     */
    open fun ViewManager.layoutLeftHeaderItem() {}

    /**
     * Hook for the header's right area; the default adds the close button.
     */
    open fun ViewManager.layoutRightHeaderItem() {
        layoutCloseButton()
    }

    open fun ViewManager.layoutContentView(): YogaLayout {
        TODO()
    }

    /**
     * Returning true consumes every event, ACTION_DOWN included, so the strip keeps receiving the
     * MOVE and UP events of the same gesture.
     */
    fun addGesture(view: ViewGroup) {
        val onTouch = { _: View, event: MotionEvent ->
            onSwipeBar(event)
            true
        }
        view.setOnTouchListener(onTouch)
    }

    /**
     * DOWN records the start, MOVE resizes the container at once without animation, and UP or
     * CANCEL animates to the release height; other actions are ignored.
     */
    fun onSwipeBar(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                createHeightAnimator(computeReleaseHeight()).start()
            }
            MotionEvent.ACTION_MOVE -> {
                val newHeight = computeSwipeHeight(event.y)
                // Positive when this move drags down and negative when it drags up, even while the
                // height is capped. A move with no change keeps the previous sign;
                // computeReleaseHeight reads the sign.
                val moveLength: Int = (event.y - touchStartY).toInt()
                if (moveLength != 0) {
                    swipeOffset = moveLength
                }
                placeholder.mergeStyleWith {
                    height = newHeight
                }
                placeholder.parent?.requestLayout()
            }
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y
            }
        }
    }

    /**
     * Tapping it collapses the sheet to 0, which dismisses once the animation ends. The icon color
     * follows the enabled state: primary when enabled, default when disabled.
     */
    open fun ViewManager.layoutCloseButton() {
        val touchableContext = ViewBuilder.getContext(this)
        val touchable = MaskedFrameLayout(touchableContext)
        getYogaNode(touchable).flattenAllowed = true
        touchable.setStyle(null)
        touchable.mergeStyleWith {
            alignItems = YogaAlign.CENTER
            justifyContent = YogaJustify.CENTER
        }
        val iconName = VaraderoFontIcons.Icon.VR_CLOSE.name
        val iconRule = styleOfAll(LabelStyle.icon, LabelStyle.size5, null)
        val iconContext = ViewBuilder.getContext(touchable)
        val icon: TextView = AppCompatTextView(iconContext)
        getYogaNode(icon).flattenAllowed = true
        icon.setStyle(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        icon.mergeStyleWith {
            include(ToolbarRightIconStyle.default, it)
            marginRight = 0
            stateStyleList = StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    colorAttr = R.attr.lg_color_default
                })
                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    colorAttr = R.attr.lg_color_primary
                })
            }
        }
        ViewBuilder.addView(touchable, icon)
        icon.setIconicsText("{$iconName}")
        touchable.exclusiveOnClick {
            collapse()
        }
        ViewBuilder.addView(this, touchable)
    }

    /**
     * Unlike the other builders it is not open. The clear button is a fixed 124 dp with a 24 dp
     * gap, and the OK button grows into the rest of the row.
     */
    fun ViewManager.layoutFooter(): YogaLayout {
        val footerContext = ViewBuilder.getContext(this)
        val footerRow = RowContainer(footerContext)
        getYogaNode(footerRow).flattenAllowed = true
        footerRow.setStyle(null)
        footerRow.mergeStyleWith {
            paddingHorizontal = it.dp(VNViewStyle.margin)
            paddingVertical = it.dp(12)
        }
        if (isDismissible) {
            val clearText = footerRow.context.getString(clearButtonLabel)
            val clearStyle = VNButtonStyle.footerButtonSecondary + styleOf {
                width = it.dp(124)
                marginRight = it.dp(24)
            }
            val clearContext = ViewBuilder.getContext(footerRow)
            val clearButton = Button(clearContext)
            getYogaNode(clearButton).flattenAllowed = true
            clearButton.setStyle(null)
            clearButton.setPadding(0, 0, 0, 0)
            clearButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.flat, clearStyle))
            // Clearing it shows the label as given, without a transformation such as the theme's
            // all caps.
            clearButton.transformationMethod = null
            clearButton.text = clearText
            clearButton.exclusiveOnClick {
                onClearClicked()
            }
            ViewBuilder.addView(footerRow, clearButton)
        }
        val okText = footerRow.context.getString(okButtonLabel)
        val okStyle = VNButtonStyle.footerButtonPrimary + styleOf {
            flexGrow = 1f
        }
        val okContext = ViewBuilder.getContext(footerRow)
        val okButton = Button(okContext)
        getYogaNode(okButton).flattenAllowed = true
        okButton.setStyle(null)
        okButton.setPadding(0, 0, 0, 0)
        okButton.mergeStyle(styleOfAll(ButtonStyle.base, ButtonStyle.flat, okStyle))
        okButton.transformationMethod = null
        okButton.text = okText
        okButton.exclusiveOnClick {
            onOkClicked()
        }
        ViewBuilder.addView(footerRow, okButton)
        ViewBuilder.addView(this, footerRow)
        return footerRow
    }

    /**
     * Reads confirmPayload, so with the defaults this throws unless a subclass overrides one of
     * the two.
     */
    open fun onOkClicked() {
        dismissModalAndDeliver(ModalEvent.PayloadEvent(confirmPayload))
    }

    /**
     * Empty hook for the clear button.
     */
    open fun onClearClicked() {
    }

    /**
     * Adds two layout listeners to this view's tree. The first removes itself on the first layout
     * and animates to openHeight, which needs header, body and footer measured; if openHeight is
     * then at or under the threshold, that animation dismisses. The second does nothing until a
     * layout pass sees isPendingLayout true, then removes itself and calls onPendingLayout.
     */
    fun ViewGroup.addOnGlobalLayoutListenerToResizeHeight() {
        val resizeListener: ViewTreeObserver.OnGlobalLayoutListener = object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@addOnGlobalLayoutListenerToResizeHeight.viewTreeObserver.removeOnGlobalLayoutListener(this)
                createHeightAnimator(openHeight).start()
            }
        }
        this@addOnGlobalLayoutListenerToResizeHeight.viewTreeObserver.addOnGlobalLayoutListener(
            resizeListener
        )

        val pendingLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isPendingLayout) {
                    this@addOnGlobalLayoutListenerToResizeHeight.viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    onPendingLayout()
                }
            }
        }
        this@addOnGlobalLayoutListenerToResizeHeight.viewTreeObserver.addOnGlobalLayoutListener(
            pendingLayoutListener
        )
    }

    /**
     * Hook called at most once per created view, after the first animation that settles open.
     */
    open fun onPendingLayout() = Unit

    /**
     * Animates to 0; with the default threshold the animation's end always dismisses.
     */
    fun collapse() {
        createHeightAnimator(0).start()
    }

    /**
     * Hides the soft keyboard from the parent fragment's view, if there is a parent with a view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragment?.let {
            it.view?.hideSoftKeyboard()
        }
    }

    // Blocks touches to the content while the height animation is running.
    class ModalContentLayout(
        root: FitSizeLayout,
        context: Context,
        val fragment: ProjectSemiModalFragment
    ) : YogaLayout(context) {
        /**
         * Checked on each event passing through; true sends the rest of the gesture to this layout
         * instead of the mask, container or swipe bar.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            return !fragment.isAnimationIdle
        }
    }

    /**
     * AJUST snaps fully open or shut on release, FREE keeps the dragged height, and FIX builds no
     * swipe bar, so its height is never dragged.
     */
    enum class SwipeBarMoveType {
        AJUST,
        FREE,
        FIX
    }
}
