/*
 * Shows a PopupWindow whose content sits between two triangle arrows, one of which points at an
 * anchor view. setupContentView builds the tree: a RelativeLayout holding a FitSizeLayout with the
 * up arrow, a YogaLayout wrapping the caller's content, and the down arrow. showAnchored must run
 * after setupContentView, because it reads the arrow fields assigned there. It picks a horizontal
 * offset from alignMode, clamps it to the visible frame, and places the popup below or above the
 * anchor. It then shows the matching arrow, collapses the other one, and dims the window behind
 * the popup.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setLeftMargin
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick

/**
 * A PopupWindow with directional arrow
 * */
open class LGPopupWindow(val context: Context, width: Int, height: Int, val options: PopupOptions): PopupWindow(width, height) {

    private var contentArea: View? = null
    private lateinit var upArrow: View
    private lateinit var downArrow: View
    private var screenMargin = 0

    val contentRule = PopupWindowStyle.container
    var arrowRule = PopupWindowStyle.content
    val backgroundColor = R.attr.lg_color_background

    private var outsideTouchable: Boolean = true

    private var alignMode = AlignMode.CENTER_FIX

    /**
     * Walks up from contentView to the first view whose layoutParams are
     * WindowManager.LayoutParams, the popup's root in its window. Returns null if no such view is
     * found.
     */
    private fun findWindowLayout(): Pair<View, WindowManager.LayoutParams>? {
        var v: View? = contentView
        while (v != null) {
            (v.layoutParams as? WindowManager.LayoutParams)?.let { return v to it }
            v = v.parent as? View
        }
        return null
    }

    /**
     * The arrow is horizontalMargin dp wide and verticalMargin dp tall. It starts INVISIBLE, so it
     * keeps its space but draws nothing until showAnchored picks it.
     */
    open fun createArrow(pointsUp: Boolean): View {
        return ArrowView(context, getColorFromTheme(context, backgroundColor), pointsUp).apply {
            applyWidth(DimensionUtils.dpToPx(this@LGPopupWindow.context, options.horizontalMargin))
            applyHeight(DimensionUtils.dpToPx(this@LGPopupWindow.context, options.verticalMargin))
            visibility = View.INVISIBLE
        }
    }

    /**
     * Disposing the returned Disposable dismisses this popup.
     */
    fun createDismissDisposable(): Disposable {
        return Disposables.fromAction {
            dismiss()
        }
    }

    /**
     * DEFAULT keeps the caller's xOffset, CENTER_FIX centres the popup over the anchor, and
     * AUTO_OFFSET shifts it by how far the anchor sits from the frame's centre.
     */
    enum class AlignMode {
        DEFAULT,
        CENTER_FIX,
        AUTO_OFFSET
    }

    /**
     * Only ArrowView arrows are moved here, so a subclass that returns another view from
     * createArrow must override this as well.
     */
    open fun alignArrow(arrowView: View, anchor: View, offset: Int){
        val arrowView = arrowView as? ArrowView
        arrowView?.alignToAnchor(offset, anchor)
    }

    /**
     * The view returned by init is grown to fill the YogaLayout and remembered as contentArea.
     */
    fun setupContentView(init: ViewManager.()->View) {

        contentView = object: RelativeLayout(context){
            init {
                getYogaNode(this).flattenAllowed = true

                val sr = contentRule
                FitSizeLayout(ViewBuilder.contextOf(this)).apply{
                    getYogaNode(this).flattenAllowed = true
                    mergeStyle(sr)
                    // A fixed height is copied into the style only when it is positive, so
                    // WRAP_CONTENT and MATCH_PARENT (both negative) are skipped.
                    if(this@LGPopupWindow.height > 0){
                        mergeStyleWith {
                            height = this@LGPopupWindow.height
                        }
                    }

                    this@LGPopupWindow.createArrow(true).also {
                        getYogaNode(it).flattenAllowed = true
                        it.mergeStyle(null)
                        ViewBuilder.attach(this, it)
                        upArrow = it
                    }

                    val arrowStyle = arrowRule
                    YogaLayout(ViewBuilder.contextOf(this)).apply {
                        getYogaNode(this).flattenAllowed = true
                        mergeStyle(arrowStyle)

                        setFlexGrow()
                        init().apply{
                            setFlexGrow()
                            contentArea = this
                        }
                    }.also {
                        ViewBuilder.attach(this, it)
                    }

                    this@LGPopupWindow.createArrow(false).also {
                        getYogaNode(it).flattenAllowed = true
                        it.mergeStyle(null)
                        ViewBuilder.attach(this, it)
                        downArrow = it
                    }
                }.also {
                    ViewBuilder.attach(this, it)
                }


            }
        }
    }


    /**
     * AUTO_OFFSET example: with a frame from 0 to 1080, anchor x 140, anchor width 100 and popup
     * width 300, the result is 400/1080*150 + (-100), which is -44. With CENTER_FIX the same sizes
     * give (100-300)/2 = -100.
     */
    fun showAnchored(anchor: View, xOffset: Int, yOffset: Int) {
        val rect = Rect()
        anchor.getWindowVisibleDisplayFrame(rect)
        val screenWidth = rect.right - rect.left
        var xOffset = xOffset
        var loc = IntArray(2)
        anchor.getLocationInWindow(loc)
        if (alignMode == AlignMode.AUTO_OFFSET){
            xOffset = ((rect.centerX() - loc[0]).toFloat()/screenWidth.toFloat()*width/2f+(anchor.width-width)/2).toInt()
        } else if (alignMode == AlignMode.CENTER_FIX) {
            xOffset = (anchor.width - width)/2
        }

        // both bounds are checked against the position before any correction
        val popupLeft = loc[0] + xOffset
        // Right clamp: with a frame width of 1080, margin 0, width 300 and anchor x 900, xOffset
        // becomes 1080-300-900 = -120.
        if (popupLeft + width > screenWidth-screenMargin){
            xOffset = screenWidth-screenMargin - width - loc[0]
        }
        // This runs after the right clamp, so when the popup is wider than the space, its left
        // edge wins.
        if (popupLeft < rect.left + screenMargin){
            xOffset = rect.left + screenMargin - loc[0]
        }

        this.isOutsideTouchable = outsideTouchable
        this.isFocusable = outsideTouchable
        if (outsideTouchable){
            // A non-null background is set because PopupWindow on older platform versions only
            // dismisses on outside touches when it has one.
            setBackgroundDrawable(ColorDrawable())
        }


        // The popup goes below the anchor when the frame height exceeds the anchor's y plus the
        // popup height. Example: a frame of 2000, anchor y 1500 and popup height 600 give 2100, so
        // it opens above at y 900 plus yOffset.
        val arrowView =
            if (rect.height() > loc[1] + this.height){
                //up
                showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + xOffset, loc[1] + anchor.height + yOffset)
                // The left margin becomes (anchor width - arrow width)/2 - xOffset, which centres
                // the arrow on the anchor. Example: 100, 50 and -100 give a margin of 125.
                alignArrow(upArrow, anchor, xOffset)
                upArrow.visibility = View.VISIBLE
                downArrow
            } else {
                //down
                showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + xOffset, loc[1] - this.height + yOffset)
                alignArrow(downArrow, anchor, xOffset)
                downArrow.visibility = View.VISIBLE
                upArrow
            }


        //avoid occupying space
        arrowView.applyHeight(0)

        if (outsideTouchable){
            findWindowLayout()?.let { (v, lp) ->
                    lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    // The dim flag and amount take effect only after updateViewLayout pushes the
                    // changed params to the window.
                    lp.dimAmount = 0.30f
                    (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.updateViewLayout(v, lp)


                    // A tap on the popup's window root dismisses it.
                    v.exclusiveOnClick {
                        dismiss()
                    }
            }
        }
    }

    /**
     * Both values are in dp and become the arrows' width and height.
     */
    class PopupOptions{
        var horizontalMargin = 18
        var verticalMargin = 15
    }

    private class ArrowView(ctx: Context, private val color: Int, private val pointsUp: Boolean): View(ctx){
        init {
            getYogaNode(this).flattenAllowed = true
        }
        private val paint = Paint().apply{
            this.color = this@ArrowView.color
            style = Paint.Style.FILL
        }
        private val path = Path()
        fun alignToAnchor(offset: Int, anchor: View){
            // Uses the Yoga node's layout width rather than the measured width.
            setLeftMargin((anchor.width - getYogaNode(this).width.value)/2 - offset)
        }
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            val w = width.toFloat()
            val h = height.toFloat()

            path.reset()
            // Up draws the apex at the top centre with the base along the bottom edge, and down
            // draws the mirror image.
            if (pointsUp){
                path.moveTo(w/2, 0f)
                path.lineTo(0f, h)
                path.lineTo(w, h)
            } else {
                path.moveTo(w/2, h)
                path.lineTo(0f, 0f)
                path.lineTo(w, 0f)
            }

            canvas?.drawPath(path, paint)
        }
    }
}
