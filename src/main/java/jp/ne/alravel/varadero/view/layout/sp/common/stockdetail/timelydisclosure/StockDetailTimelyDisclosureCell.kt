/*
 * Builds the list cell for one timely-disclosure news item: an upper row with a category icon,
 * category name, PDF marker and date, followed by a title of at most two lines. The fields derive
 * streams from the cell's bound model `vm` through `news`. Each view subscribes to one of these
 * streams while it is built, and every subscription is added to `disposable`. `createContentView`
 * wraps both parts in a clickable masked container. It adds the upper row first and the title
 * second.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.timelydisclosure

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setTextMaxLines
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.toPx
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import jp.ne.alravel.varadero.view.components.newstitle.news

/**
 * Cell bound to a NewsTitleModel; it implements ListDelegateHolder so a click can be dispatched as
 * a cell-selected action.
 */
class StockDetailTimelyDisclosureCell(context: Context) : BindingListCell<NewsTitleModel>(context), ListDelegateHolder {

    override var delegate: ItemBinder? = null

    /**
     * Root stream for the cell; title, hasPdf, datetime, categoryIcon and categoryName are all
     * mapped from it. Each reads its value through a safe call, so a model without news gives null
     * in every derived stream.
     */
    val news = vm.asRxOptional { it.news }

    val title = news.mapOptional { it?.title }

    val hasPdf = news.mapOptional { it?.hasPdf }

    val datetime = news.mapOptional { it?.datetime }

    private val categoryIcon = news.mapOptional { it?.tdCategoryIcon }

    /**
     * The category name needs the Context to resolve, which is why it uses the constructor's
     * context. Unlike the other streams, it has mapDefault applied here rather than where it is
     * subscribed.
     */
    private val categoryName = news.mapOptional { it?.tdCategoryName(context) }.mapDefault()

    private fun buildTitleView(manager: ViewManager) {
        // This container holds only the title text view and is added to the caller's manager.
        val titleContainer = YogaLayout(ViewBuilder.getContext(manager))
        titleContainer.getYogaNode().flattenAllowed = true
        titleContainer.mergeStyleWith(null)
        val titleStyle = styleOfAll(LabelStyle.size8, null)
        val titleView = AppCompatTextView(ViewBuilder.getContext(titleContainer)).apply {
            getYogaNode().flattenAllowed = true
            mergeStyleWith(styleOfAll(LabelStyle.size5, LabelStyle.default, titleStyle))
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // Limits the title to two lines and also caps its height at toPx(40), so long titles
            // stay bounded.
            setTextMaxLines(2, maxHeight = context.toPx(40))
            // The title gets mapDefault before it is bound, so it is handled the same way as
            // categoryName.
            title.mapDefault().subscribe(RxTextView.text(this)).addTo(disposable)
        }
        ViewBuilder.addView(titleContainer, titleView)
        ViewBuilder.addView(manager, titleContainer)
    }

    private fun layoutUpperRow(manager: ViewManager) {
        val upperRow = RowContainer(ViewBuilder.getContext(manager))
        upperRow.getYogaNode().flattenAllowed = true
        upperRow.mergeStyleWith(null)
        upperRow.mergeStyle {
            // Fixed 30 height with centered alignment, so the 15x15 icon, the category text, the
            // 30-size PDF glyph and the date share one vertical center.
            setHeight(it.toPx(30))
            alignItems = YogaAlign.CENTER
        }

        val iconView = ImageViewContainer(ViewBuilder.getContext(upperRow),
            ImageResourceModel(), ImageView.ScaleType.FIT_CENTER)
        iconView.getYogaNode().flattenAllowed = true
        iconView.mergeStyleWith(null)
        iconView.mergeStyle {
            setWidth(it.toPx(15))
            setHeight(it.toPx(15))
        }
        // The icon's image resource follows categoryIcon and is cleared along with the other
        // bindings through disposable.
        categoryIcon.bindTo(iconView.vm.imageResource).addTo(disposable)
        ViewBuilder.addView(upperRow, iconView)

        val categoryStyle = styleOfAll(LabelStyle.size8, LabelStyle.fontBold)
        val categoryView = AppCompatTextView(ViewBuilder.getContext(upperRow)).apply {
            getYogaNode().flattenAllowed = true
            mergeStyleWith(styleOfAll(LabelStyle.size5, LabelStyle.default, categoryStyle))
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // A left margin of 4 separates the category name from the icon.
            applyMarginLeft(context.toPx(4))
            categoryName.subscribe(textWithLayout()).addTo(disposable)
        }
        ViewBuilder.addView(upperRow, categoryView)

        // Builds the brace-wrapped icon token from the enum constant's name, which setIconicsText
        // renders below.
        val pdfIcon = "{${VaraderoFontIcons.Icon.VR_PDF.name}}"
        val pdfView = AppCompatTextView(ViewBuilder.getContext(upperRow)).apply {
            getYogaNode().flattenAllowed = true
            mergeStyleWith(styleOfAll(LabelStyle.size5, LabelStyle.default, LabelStyle.primary))
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            // The PDF marker's yoga visibility follows hasPdf after mapDefault.
            hasPdf.mapDefault().subscribe(yogaVisibility()).addTo(disposable)

            mergeStyle {
                setMarginLeft(it.toPx(4))
                setFontSize(it.toPx(30))
                setGravity(Gravity.CENTER_VERTICAL)
            }
        }
        ViewBuilder.addView(upperRow, pdfView)
        // The icon text is set after the view has been added to the row and styled.
        pdfView.setIconicsText(pdfIcon)

        val dateStyle = styleOfAll(LabelStyle.size8, null)
        val dateView = AppCompatTextView(ViewBuilder.getContext(upperRow)).apply {
            getYogaNode().flattenAllowed = true
            mergeStyleWith(styleOfAll(LabelStyle.size5, LabelStyle.default, dateStyle))
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            mergeStyle {
                setColorAttr(R.attr.lg_color_text_light)
                setGravity(Gravity.END)
                // With flexGrow 1 the date takes all remaining row width, and END gravity pushes
                // its text to the right edge.
                setFlexGrow(1f)
            }
            // The date is formatted as YYYYMMDDHHMM, with a string resource passed as the default
            // text.
            datetime.dateFormat(
                DateFormatType.YYYYMMDDHHMM,
                context,
                defaultString = context.getString(R.string.date_format_yyyymmddhhmm_default)
            ).subscribe(text()).addTo(disposable)
        }
        ViewBuilder.addView(upperRow, dateView)
        ViewBuilder.addView(manager, upperRow)
    }

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val maskedContainer = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        maskedContainer.getYogaNode().flattenAllowed = true
        maskedContainer.mergeStyleWith(null)
        // A tap anywhere in the cell dispatches the cell-selected action through the exclusive
        // click handler.
        maskedContainer.exclusiveOnClick { dispatchActionCellSelected() }
        maskedContainer.applyFlexGrow()
        maskedContainer.mergeStyle {
            // Horizontal padding uses the shared VNViewStyle.margin, with 8 added on top only.
            setPaddingHorizontal(it.toPx(VNViewStyle.margin))
            setPaddingTop(it.toPx(8))
        }
        // Children are added in this order, so the upper row comes before the title.
        layoutUpperRow(maskedContainer)
        buildTitleView(maskedContainer)
        ViewBuilder.addView(uiCtx, maskedContainer)
        // The same container is added to uiCtx and also returned as the cell's content view.
        return maskedContainer
    }
}
