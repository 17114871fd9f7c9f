/*
 * Builds the benefit page of the stock detail screen in code: a segmented header, a
 * pull-to-refresh scroll area, an empty-state message, and a footer with cross-trade, link and
 * order actions. The scroll area holds an image carousel, a summary, the benefit list, a notice
 * and the margin sections. Each view is bound to view-model observables, and each subscription is
 * added to a disposable container tied to the view, the pause or the fragment lifetime.
 * layoutContent builds the tree and registers two section anchors with sectionScrollSync. Later
 * layout-change and login events resize the scroll content through fitScrollContentRow and
 * scrollToCrossInfo. onResume starts the benefit load and, only when logged in, a separate
 * trade-stock load, and loadingVisible combines both loading flags with the base class's flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent
import com.squareup.picasso.Picasso

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.extensions.bindAlphaForCondition
import jp.ne.alravel.varadero.extensions.openUrlSafe
import jp.ne.alravel.varadero.extensions.segmentTabBoundY
import jp.ne.alravel.varadero.utils.MessageUtil
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.components.SectionScrollSync
import jp.ne.alravel.varadero.view.components.TableLayoutSupport
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.AbstractStockDetailPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.loadingSubject
import simplex.laguna.core.rx.RxOptional
import kotlinx.coroutines.CompletableDeferred
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.util.ViewBuilder as ViewManagerSupport
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyBorderTop
import simplex.laguna.ui.extensions.borderBottom
import simplex.laguna.ui.extensions.borderWidth
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.extendLabel
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFixedWidth
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setUnderline
import simplex.laguna.ui.extensions.yogaPaddingTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.setBorder
import simplex.laguna.ui.style.setMargin
import simplex.laguna.ui.style.setMinHeight
import simplex.laguna.ui.style.setPadding
import simplex.laguna.ui.style.applyButtonStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.utils.exclusiveOnClickDefaultWithRxEffect
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRate
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.TableCell
import simplex.laguna.ui.views.addLabel
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.addLabelXxsRes
import simplex.laguna.ui.views.bindDynamicLayout
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentedControlView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.style.styles.large

/**
 * Page fragment whose view model is owned by this fragment, while the displayed stock is fed in
 * from stockDetailViewModel in onCreate; login-dependent parts are shown, hidden or disabled per
 * view rather than by gating the whole page.
 */
class StockDetailBenefitPageFragment :
    AbstractStockDetailPageFragment<StockDetailBenefitPageViewModel>(),
    TableLayoutSupport,
    LoginSessionAware {
    /**
     * Created through Kodein's newInstance with one injected constructor argument, so each
     * fragment instance gets its own view model instead of a shared binding.
     */
    override val viewModel: StockDetailBenefitPageViewModel by newInstance {
        StockDetailBenefitPageViewModel(instance())
    }

    /**
     * Used by one call only, the image loader for the central carousel image in layoutImage.
     */
    private val picasso: Picasso by instance()
    /**
     * This field and the next three are assigned in layoutContent, and scrollToCrossInfo and
     * fitScrollContentRow read them, so neither method may run before layoutContent has built the
     * view.
     */
    private lateinit var scrollView: ObservableScrollView
    /**
     * Wrapper around originalScrollContentView whose height is overridden through applyHeight, so
     * the scrollable extent can differ from the real content height.
     */
    private lateinit var scrollContentView: YogaLayout
    /**
     * Holds the real sections; its laid-out height (bottom minus top) is the content-height input
     * to segmentTabBoundY.
     */
    private lateinit var originalScrollContentView: YogaLayout
    /**
     * Refers to the cross-margin section header wrapper built in layoutContent; its top offset
     * inside the content is the scroll target passed to segmentTabBoundY.
     */
    private lateinit var benefitCrossInfoSectionDivider: YogaLayout

    /**
     * A single instance spans view recreations, which is why layoutContent calls clearSections
     * before registering the sections of the new view tree.
     */
    private val sectionScrollSync = SectionScrollSync()

    override val titleResId: Int = R.string.tracking_title_stock_detail_benefit

    /**
     * コンテンツViewの表示状態を設定
     */
    private val contentViewVisibility: Observable<Boolean> by lazy {
        // combineLatest emits nothing until both sources have emitted once; after that each change
        // recomputes the flag, and distinctUntilChanged forwards only real flips. Example:
        // loading=false and hasContent=true give true here and false for the empty view. While
        // loading is true, both flags are false, so neither the content nor the empty message is
        // shown.
        Observables.combineLatest(
            loadingObservable("StockDetailBenefitPageFragment:LoadingContent"),
            viewModel.hasContent
        ) { loading, hasContent -> !loading && hasContent }.distinctUntilChanged()
    }

    /**
     * ダミーViewの表示状態を設定
     */
    private val emptyViewVisibility: Observable<Boolean> by lazy {
        // Counterpart of contentViewVisibility that differs only in the hasContent test:
        // loading=false with hasContent=false gives true. Both are lazy, so the view model is
        // first touched when layoutContent subscribes them.
        Observables.combineLatest(
            loadingObservable("StockDetailBenefitPageFragment:LoadingContent"),
            viewModel.hasContent
        ) { loading, hasContent -> !loading && !hasContent }.distinctUntilChanged()
    }

    /**
     * Always false, so the page opens for logged-out users; the login-only parts rely on the
     * login-session bindings and on click-time checks instead.
     */
    override val isLoginRequired: Boolean
        get() = false

    /**
     * Builds the tree top-down, but adds each container to its parent only after filling it. The
     * page root receives contentLayout first and the empty-message layout second, and their
     * visibilities come from contentViewVisibility and emptyViewVisibility.
     */
    override fun ViewManager.layoutContent() {
        val contentLayout = YogaLayout(ViewManagerSupport.getContext(this))
        contentLayout.yogaNode.flattenAllowed = true
        contentLayout.applyStyle(null)
        contentLayout.flexGrow()

        val segmentViewModel = viewModel.segmentViewModel
        // Bound to the login session with the default flag, while notLoginSegmentLayout below is
        // bound with visibleWhenLoggedIn = false, so the real segment and its locked look-alike
        // are tied to opposite login states.
        val segment = SegmentedControlView(ViewManagerSupport.getContext(contentLayout), SegmentUI(segmentViewModel))
        segment.yogaNode.flattenAllowed = true
        segment.applyStyle(null)
        bindLoginSessionVisibility(segment).addTo(destroyViewDisposables)
        segment.id = getLgViewId("segment")
        segment.style {
            setMargin(YogaEdge.ALL, 8f)
        }
        ViewManagerSupport.addView(contentLayout, segment)

        val notLoginSegmentLayout = YogaLayout(ViewManagerSupport.getContext(contentLayout))
        notLoginSegmentLayout.yogaNode.flattenAllowed = true
        notLoginSegmentLayout.applyStyle(null)
        bindLoginSessionVisibility(notLoginSegmentLayout, visibleWhenLoggedIn = false).addTo(destroyViewDisposables)
        // Fills the placeholder with the dimmed, locked copy of the segment, whose only action is
        // opening the login page.
        notLoginSegmentLayout.layoutNotLoginSegmentedControl()
        ViewManagerSupport.addView(contentLayout, notLoginSegmentLayout)

        val refreshContainer = YogaLayout(ViewManagerSupport.getContext(contentLayout))
        refreshContainer.yogaNode.flattenAllowed = true
        refreshContainer.applyStyle(null)
        refreshContainer.flexGrow()

        // Theme attribute ids, not colors; the loop below resolves each one against the refresh
        // layout's context, giving one color for this single-entry list.
        val colors = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(ViewManagerSupport.getContext(refreshContainer))
        refreshLayout.yogaNode.flattenAllowed = true
        refreshLayout.applyStyle(null)
        // Children that the SwipeRefreshLayout already holds right after construction get their
        // yoga nodes marked not visible before the scroll view is added as the child that takes
        // part in layout.
        for (child in refreshLayout.childViews()) {
            child.yogaNode.visible = false
        }
        val refreshContext = refreshLayout.context
        val colorValues = IntArray(colors.size)
        for (index in colors.indices) {
            colorValues[index] = refreshContext.colorFromAttr(colors[index])
        }
        refreshLayout.setColorSchemeColors(*colorValues)
        refreshLayout.flexGrow()
        // A pull reloads the benefit data with the reload flag set to true, as opposed to the
        // false used by onResume.
        refreshLayout.onRefreshWithTask {
            viewModel.loadBenefit(true)
            // The segment's visibility serves as the login check here, so trade-stock data is
            // reloaded only while the logged-in segment is on screen.
            if (segment.visibility == View.VISIBLE) {
                viewModel.loadTradeStock(true)
            }
            // CompletableDeferred(Unit) is already completed when returned, so onRefreshWithTask
            // receives a finished task; the loads started above are not awaited by this block.
            CompletableDeferred(Unit)
        }
        // Must run before the two addSection calls below, or the sections registered by an earlier
        // view would remain alongside the new ones.
        sectionScrollSync.clearSections()

        val observableScrollView = ObservableScrollView(ViewManagerSupport.getContext(refreshLayout))
        observableScrollView.yogaNode.flattenAllowed = true
        observableScrollView.applyStyle(null)
        observableScrollView.yogaNode.flattenAllowed = true
        observableScrollView.flexGrow()
        // A zero base height combined with flex grow makes the scroll view take the space left in
        // the refresh layout instead of growing to its content height, and SCROLL overflow lets
        // the content exceed that space.
        observableScrollView.yogaNode.setHeight(0f)
        observableScrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        observableScrollView.style {
            setFlexGrow(1f)
        }
        observableScrollView.id = getLgViewId("scrollView")
        observableScrollView.flexGrow()

        // Sits between the scroll view and the real content; its height is later set explicitly so
        // the scrollable extent no longer follows originalContent alone.
        val scrollContent = YogaLayout(ViewManagerSupport.getContext(observableScrollView))
        scrollContent.yogaNode.flattenAllowed = true
        scrollContent.applyStyle(null)

        val originalContent = YogaLayout(ViewManagerSupport.getContext(scrollContent))
        originalContent.yogaNode.flattenAllowed = true
        originalContent.applyStyle(null)

        // The spacer at the top of the content becomes the first section anchor; layoutDivider
        // returns the view it adds so it can be registered here.
        val segmentTabDivider = originalContent.layoutDivider()
        sectionScrollSync.addSection(segmentTabDivider)

        // These calls stack the sections in this on-screen order, and the cross-margin header is
        // added after them, so its top offset includes the height of every section above it.
        originalContent.layoutImage()
        originalContent.layoutSummary()
        originalContent.layoutBenefitInfo()
        originalContent.layoutNotice()

        // 信用建余裕情報セクションヘッダ
        val benefitCrossInfoSectionHeader = YogaLayout(ViewManagerSupport.getContext(originalContent))
        benefitCrossInfoSectionHeader.yogaNode.flattenAllowed = true
        benefitCrossInfoSectionHeader.applyStyle(null)
        // Bound to the login session in the same way as the cross-trade table that follows, so the
        // header appears together with the table it introduces.
        bindLoginSessionVisibility(benefitCrossInfoSectionHeader).addTo(destroyViewDisposables)
        benefitCrossInfoSectionHeader.layoutSectionHeader(R.string.stock_detail_benefit_section_header_benefit_cross_margin_info)
        ViewManagerSupport.addView(originalContent, benefitCrossInfoSectionHeader)
        // layoutSectionHeader returns nothing, so the header is built inside its own wrapper to
        // obtain a reference. That wrapper is stored for scrollToCrossInfo and registered as the
        // second section.
        benefitCrossInfoSectionDivider = benefitCrossInfoSectionHeader
        sectionScrollSync.addSection(benefitCrossInfoSectionDivider)

        originalContent.layoutBenefitCrossTradeInfo()
        originalContent.layoutMarginTradeShortInfo()

        // A local container of subscriptions; adding it to destroyViewDisposables means the
        // layout-change subscription below is disposed with the view.
        val disposable = CompositeDisposable()
        disposable.addTo(destroyViewDisposables)
        // Emits only after both views have reported at least one layout change; after that, a
        // change in either view re-emits the latest pair. The divider event goes to
        // segmentTabBounds and the content event to topTabBounds.
        Observables.combineLatest(
            RxView.layoutChangeEvents(benefitCrossInfoSectionDivider),
            RxView.layoutChangeEvents(originalContent)
        ) { dividerEvent, contentEvent -> dividerEvent to contentEvent }
            .subscribe { (dividerEvent, contentEvent) ->
                if (segment.visibility == View.VISIBLE) {
                    // Resizing happens only while the logged-in segment is visible; with the
                    // segment hidden, these layout events leave the scroll content height
                    // untouched.
                    fitScrollContentRow(dividerEvent, contentEvent)
                }
            }
            .addTo(disposable)

        // Each level is attached after its child is complete, and the fields are stored at each
        // step so the resize methods can reach the scroll view, the wrapper and the real content.
        ViewManagerSupport.addView(scrollContent, originalContent)
        originalScrollContentView = originalContent
        ViewManagerSupport.addView(observableScrollView, scrollContent)
        scrollContentView = scrollContent
        ViewManagerSupport.addView(refreshLayout, observableScrollView)
        scrollView = observableScrollView
        // Called after scrollView is assigned and both sections are registered, so bind receives
        // the complete section list; its disposable ends with the view.
        sectionScrollSync.bind(scrollView, segment).addTo(destroyViewDisposables)
        ViewManagerSupport.addView(refreshContainer, refreshLayout)
        ViewManagerSupport.addView(contentLayout, refreshContainer)
        // Toggles the segments, the refresh layout and every section together, so loading or an
        // empty result hides all of them at once.
        contentViewVisibility.subscribe(contentLayout.yogaVisibility()).addTo(destroyViewDisposables)
        ViewManagerSupport.addView(this, contentLayout)

        // ダミーView
        val emptyLayout = YogaLayout(ViewManagerSupport.getContext(this))
        emptyLayout.yogaNode.flattenAllowed = true
        emptyLayout.applyStyle(null)
        // Keeps the empty message 16 dp below the top of its layout.
        emptyLayout.yogaPaddingTop(emptyLayout.context.dip(16))
        emptyViewVisibility.subscribe(emptyLayout.yogaVisibility()).addTo(destroyViewDisposables)
        // The empty-state text is looked up by message id through MessageUtil and centered
        // horizontally by the alignSelf style below.
        val emptyMessage = MessageUtil.getMessage(R.string.M4114)
        val emptyLabelStyle = styleOf(LabelStyle.base, LabelStyle.baseColor(), styleOf(LabelStyle.default, null))
        val emptyLabel: TextView = AppCompatTextView(ViewManagerSupport.getContext(emptyLayout))
        emptyLabel.yogaNode.flattenAllowed = true
        emptyLabel.applyStyle(emptyLabelStyle)
        emptyLabel.isHorizontalScrollBarEnabled = false
        emptyLabel.isVerticalScrollBarEnabled = false
        emptyLabel.text = emptyMessage
        emptyLabel.style {
            setAlignSelf(YogaAlign.CENTER)
        }
        ViewManagerSupport.addView(emptyLayout, emptyLabel)
        ViewManagerSupport.addView(this, emptyLayout)
    }

    /**
     * Builds one footer row with three children, each with flex grow 1: the cross-trade button,
     * the external link and the order button. The first two subscribe to the same
     * isBenefitCrossTradeVisible stream, so they are shown and hidden together.
     */
    override fun ViewManager.layoutFooter() {
        val footerStyle = VNViewStyle.footerViewStyle
        val footerRow = RowContainer(ViewManagerSupport.getContext(this))
        footerRow.yogaNode.flattenAllowed = true
        footerRow.applyStyle(footerStyle)
        footerRow.applyBorderTop()

        val benefitCrossTradeButtonStyle = VNButtonStyle.footerButtonDefault
        val benefitCrossTradeButton = Button(ViewManagerSupport.getContext(footerRow))
        benefitCrossTradeButton.yogaNode.flattenAllowed = true
        benefitCrossTradeButton.applyStyle(null)
        // Clears the Button's default padding so the button style applied next starts from zero
        // padding.
        benefitCrossTradeButton.setPadding(0, 0, 0, 0)
        benefitCrossTradeButton.applyButtonStyle(
            styleOf(ButtonStyle.base, ButtonStyle.large, benefitCrossTradeButtonStyle)
        )
        // Removes the Button's text transformation, so the label is displayed exactly as the
        // string resource is written rather than transformed by the theme, for example into upper
        // case.
        benefitCrossTradeButton.transformationMethod = null
        benefitCrossTradeButton.setText(R.string.stock_detail_benefit_button_benefit_cross_trade)
        viewModel.isBenefitCrossTradeVisible.subscribe(benefitCrossTradeButton.yogaVisibility())
            .addTo(destroyViewDisposables)
        // Only the look follows isBenefitCrossTradeEnabled; the click handler re-reads the same
        // condition instead of relying on this binding to block taps.
        benefitCrossTradeButton.bindAlphaForCondition(viewModel.isBenefitCrossTradeEnabled)
            .addTo(destroyViewDisposables)
        benefitCrossTradeButton.style {
            setFlexGrow(1f)
        }
        // Outcomes: enabled with a stock opens the cross-trade screen; enabled without a stock
        // does nothing; disabled and logged out opens login; disabled while logged in does
        // nothing.
        benefitCrossTradeButton.exclusiveOnClickShort {
            if (viewModel.isBenefitCrossTradeEnabled.evaluateValue()) {
                val stock = stockDetailViewModel.stock.optionalValue()
                if (stock != null) {
                    navigationStore.showBenefitCrossTrade(stock)
                }
            } else if (!loginSessionHolder.isLoggedIn) {
                openLoginPage()
            }
        }
        ViewManagerSupport.addView(footerRow, benefitCrossTradeButton)

        // Tappable two-line link: an underlined first line, then a row with the second part and an
        // external-link icon.
        val linkLayout = MaskedFrameLayout(ViewManagerSupport.getContext(footerRow))
        linkLayout.yogaNode.flattenAllowed = true
        linkLayout.applyStyle(null)
        viewModel.isBenefitCrossTradeVisible.subscribe(linkLayout.yogaVisibility())
            .addTo(destroyViewDisposables)
        linkLayout.style {
            setFlexGrow(1f)
            setAlignItems(YogaAlign.CENTER)
        }
        // Small strong label style from the companion, shared by both text parts of the link.
        val linkStyle = linkLabelStyle
        val firstPartStyle = styleOf(LabelStyle.base, LabelStyle.baseColor(), styleOf(LabelStyle.default, linkStyle))
        val firstPartLabel: TextView = AppCompatTextView(ViewManagerSupport.getContext(linkLayout))
        firstPartLabel.yogaNode.flattenAllowed = true
        firstPartLabel.applyStyle(firstPartStyle)
        firstPartLabel.isHorizontalScrollBarEnabled = false
        firstPartLabel.isVerticalScrollBarEnabled = false
        firstPartLabel.setText(R.string.stock_detail_benefit_button_benefit_cross_link_first_part)
        firstPartLabel.setUnderline(true)
        ViewManagerSupport.addView(linkLayout, firstPartLabel)

        val secondPartRow = RowContainer(ViewManagerSupport.getContext(linkLayout))
        secondPartRow.yogaNode.flattenAllowed = true
        secondPartRow.applyStyle(null)
        secondPartRow.addLabelXxsRes(R.string.stock_detail_benefit_button_benefit_cross_link_second_part, linkStyle)
        val externalIcon = VaraderoFontIcons.Icon.VR_OPEN_EXTERNAL.name
        val iconStyle = styleOf(LabelStyle.base, LabelStyle.baseColor(), LabelStyle.small)
        val iconLabel: TextView = AppCompatTextView(ViewManagerSupport.getContext(secondPartRow))
        iconLabel.yogaNode.flattenAllowed = true
        iconLabel.applyStyle(iconStyle)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.style {
            setMargin(YogaEdge.LEFT, 2f)
        }
        ViewManagerSupport.addView(secondPartRow, iconLabel)
        // Iconics markup: the icon's enum name in braces is rendered as the matching glyph, and
        // the text is set after the label is attached to its row.
        iconLabel.setIconicsText("{$externalIcon}")
        ViewManagerSupport.addView(linkLayout, secondPartRow)
        // A tap anywhere in the link layout, on either line or on the icon, opens the external
        // introduction page through openUrlSafe.
        linkLayout.exclusiveOnClickShort {
            openUrlSafe(ExternalUrl.PREFENTIAL_CROSS_INTRODUCTION)
        }
        ViewManagerSupport.addView(footerRow, linkLayout)

        val orderButtonStyle = VNButtonStyle.footerButtonDefault
        val orderButton = Button(ViewManagerSupport.getContext(footerRow))
        orderButton.yogaNode.flattenAllowed = true
        orderButton.applyStyle(null)
        orderButton.setPadding(0, 0, 0, 0)
        orderButton.applyButtonStyle(styleOf(ButtonStyle.base, ButtonStyle.large, orderButtonStyle))
        orderButton.transformationMethod = null
        orderButton.setText(R.string.stock_detail_button_order)
        orderButton.style {
            setFlexGrow(1f)
        }
        // The enabled state follows the login session, while the click handler still checks
        // isLoggedIn and falls back to the login page.
        bindLoginSessionEnabled(orderButton).addTo(destroyViewDisposables)
        orderButton.exclusiveOnClickShort {
            if (loginSessionHolder.isLoggedIn) {
                // The order stock is read at click time through optionalValue and passed on as is,
                // possibly null.
                navigationStore.showOrder(viewModel.orderStock.optionalValue())
            } else {
                openLoginPage()
            }
        }
        ViewManagerSupport.addView(footerRow, orderButton)
        ViewManagerSupport.addView(this, footerRow)
    }

    /**
     * セグメントタブ
     */
    fun ViewManager.layoutNotLoginSegmentedControl() {
        val containerStyle = SegmentStyle.Container.base
        val segmentFrame: FrameLayout = MaskedFrameLayout(ViewManagerSupport.getContext(this))
        segmentFrame.yogaNode.flattenAllowed = true
        segmentFrame.applyStyle(containerStyle)
        segmentFrame.alpha = 0.5f
        segmentFrame.style {
            setMargin(YogaEdge.ALL, 8f)
        }

        val segmentRow = RowContainer(ViewManagerSupport.getContext(segmentFrame))
        segmentRow.yogaNode.flattenAllowed = true
        segmentRow.applyStyle(null)

        // Both items share the companion style with flex grow 1, so the two items split the row
        // width equally and center their contents.
        val itemStyle = notLoginSegmentStyle
        val benefitInfoItem = YogaLayout(ViewManagerSupport.getContext(segmentRow))
        benefitInfoItem.yogaNode.flattenAllowed = true
        benefitInfoItem.applyStyle(itemStyle)
        benefitInfoItem.style {
            setFlexGrow(1f)
        }
        val benefitInfoLabelStyle = styleOf(LabelStyle.base, LabelStyle.baseColor(), styleOf(LabelStyle.default, LabelStyle.strong))
        val benefitInfoLabel: TextView = AppCompatTextView(ViewManagerSupport.getContext(benefitInfoItem))
        benefitInfoLabel.yogaNode.flattenAllowed = true
        benefitInfoLabel.applyStyle(benefitInfoLabelStyle)
        benefitInfoLabel.isHorizontalScrollBarEnabled = false
        benefitInfoLabel.isVerticalScrollBarEnabled = false
        benefitInfoLabel.setText(R.string.stock_detail_benefit_segmented_control_benefit_info)
        benefitInfoLabel.style {
            setAlignSelf(YogaAlign.CENTER)
        }
        ViewManagerSupport.addView(benefitInfoItem, benefitInfoLabel)
        ViewManagerSupport.addView(segmentRow, benefitInfoItem)

        val crossMarginInfoItem = RowContainer(ViewManagerSupport.getContext(segmentRow))
        crossMarginInfoItem.yogaNode.flattenAllowed = true
        crossMarginInfoItem.applyStyle(itemStyle)
        crossMarginInfoItem.addLabelRes(R.string.stock_detail_benefit_segmented_control_benefit_cross_margin_info)
        // Lock icon placed after the cross-margin label, 2 units to its left margin, rendered via
        // iconics markup once attached.
        val lockedIcon = VaraderoFontIcons.Icon.VR_LOCKED.name
        val lockedIconStyle = styleOf(LabelStyle.base, LabelStyle.baseColor(), null)
        val lockedIconLabel: TextView = AppCompatTextView(ViewManagerSupport.getContext(crossMarginInfoItem))
        lockedIconLabel.yogaNode.flattenAllowed = true
        lockedIconLabel.applyStyle(lockedIconStyle)
        lockedIconLabel.isHorizontalScrollBarEnabled = false
        lockedIconLabel.isVerticalScrollBarEnabled = false
        lockedIconLabel.style {
            setMargin(YogaEdge.LEFT, 2f)
        }
        ViewManagerSupport.addView(crossMarginInfoItem, lockedIconLabel)
        lockedIconLabel.setIconicsText("{$lockedIcon}")
        ViewManagerSupport.addView(segmentRow, crossMarginInfoItem)
        ViewManagerSupport.addView(segmentFrame, segmentRow)
        segmentFrame.exclusiveOnClickShort {
            openLoginPage()
        }
        ViewManagerSupport.addView(this, segmentFrame)
    }

    /**
     * イメージ
     */
    fun ViewManager.layoutImage(): RowContainer {
        val imageRow = RowContainer(ViewManagerSupport.getContext(this))
        imageRow.yogaNode.flattenAllowed = true
        imageRow.applyStyle(null)
        imageRow.borderBottom()
        imageRow.borderWidth(imageRow.context.dimen(R.dimen.lg_border_width_thin))
        viewModel.imageUrlsCount.map { it > 0 }.subscribe(imageRow.yogaVisibility()).addTo(destroyViewDisposables)
        imageRow.style {
            setAlignItems(YogaAlign.CENTER)
        }

        // Both side columns are fixed at 40 wide with square buttons, so the image takes the rest.
        // On a 360-wide row without padding the image is 360 − 2×40 = 280 wide and, with aspect
        // ratio 1, 280 tall.
        val previousContainer = YogaLayout(ViewManagerSupport.getContext(imageRow))
        previousContainer.yogaNode.flattenAllowed = true
        previousContainer.applyStyle(null)
        previousContainer.style {
            setWidth(40f)
            setJustifyContent(YogaJustify.CENTER)
        }
        val previousButton = MaskedFrameLayout(ViewManagerSupport.getContext(previousContainer))
        previousButton.yogaNode.flattenAllowed = true
        previousButton.applyStyle(null)
        viewModel.previousButtonVisible.subscribe(previousButton.yogaVisibility()).addTo(destroyViewDisposables)
        previousButton.style {
            setAspectRatio(1f)
        }
        val previousImageModel = ImageResourceModel()
        val previousScaleType = ImageView.ScaleType.FIT_CENTER
        val previousImage = ImageViewContainer(ViewManagerSupport.getContext(previousButton), previousImageModel, previousScaleType)
        previousImage.yogaNode.flattenAllowed = true
        previousImage.applyStyle(null)
        // The left-arrow drawable is pushed once into the container's model; only the button's
        // visibility changes afterwards.
        previousImage.vm.imageResource.onNext(RxOptional(R.drawable.ic_left))
        ViewManagerSupport.addView(previousButton, previousImage)
        previousButton.exclusiveOnClickDefaultWithRxEffect {
            viewModel.showPreviousImage()
        }
        ViewManagerSupport.addView(previousContainer, previousButton)
        ViewManagerSupport.addView(imageRow, previousContainer)

        // 中央画像
        val imageView = ImageView(imageRow.context)
        imageView.yogaNode.flattenAllowed = true
        imageView.applyStyle(null)
        imageView.yogaNode.flattenAllowed = true
        imageView.style {
            setFlexGrow(1f)
            setAspectRatio(1f)
        }
        // Each emitted URL is handed to the loader built with the theme placeholder attribute and
        // the injected Picasso instance.
        viewModel.currentImageUrl
            .subscribe(imageView.imageLoader(R.attr.lg_drawable_placeholder, picasso))
            .addTo(destroyViewDisposables)
        ViewManagerSupport.addView(imageRow, imageView)

        val nextContainer = YogaLayout(ViewManagerSupport.getContext(imageRow))
        nextContainer.yogaNode.flattenAllowed = true
        nextContainer.applyStyle(null)
        nextContainer.style {
            setWidth(40f)
            setJustifyContent(YogaJustify.CENTER)
        }
        val nextButton = MaskedFrameLayout(ViewManagerSupport.getContext(nextContainer))
        nextButton.yogaNode.flattenAllowed = true
        nextButton.applyStyle(null)
        viewModel.nextButtonVisible.subscribe(nextButton.yogaVisibility()).addTo(destroyViewDisposables)
        val nextImageModel = ImageResourceModel()
        val nextScaleType = ImageView.ScaleType.FIT_CENTER
        val nextImage = ImageViewContainer(ViewManagerSupport.getContext(nextButton), nextImageModel, nextScaleType)
        nextImage.yogaNode.flattenAllowed = true
        nextImage.applyStyle(null)
        nextImage.vm.imageResource.onNext(RxOptional(R.drawable.ic_right))
        ViewManagerSupport.addView(nextButton, nextImage)
        nextButton.exclusiveOnClickDefaultWithRxEffect {
            viewModel.showNextImage()
        }
        ViewManagerSupport.addView(nextContainer, nextButton)
        ViewManagerSupport.addView(imageRow, nextContainer)
        ViewManagerSupport.addView(this, imageRow)
        return imageRow
    }

    /**
     * サマリー
     */
    fun ViewManager.layoutSummary(): YogaLayout {
        val summaryLayout = YogaLayout(ViewManagerSupport.getContext(this))
        summaryLayout.yogaNode.flattenAllowed = true
        summaryLayout.applyStyle(null)
        summaryLayout.style {
            setPadding(YogaEdge.HORIZONTAL, 8f)
        }
        summaryLayout.layoutSummaryRow(R.string.stock_detail_benefit_label_right_allotment_month) {
            extendLabel()
            viewModel.rightAllotmentMonth.mapDefault().subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }

        summaryLayout.layoutSummaryRow(R.string.stock_detail_benefit_label_required_investment) {
            // The amount goes through toVisibleString and then attribute with the fragment context
            // before reaching the label.
            viewModel.requiredInvestment.toVisibleString().attribute(context)
                .subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }

        // The last row passes withDivider = false, so no bottom border is drawn under the final
        // summary entry.
        summaryLayout.layoutSummaryRow(R.string.stock_detail_benefit_label_category, false) {
            extendLabel()
            viewModel.benefitCategory.mapDefault().subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }
        ViewManagerSupport.addView(this, summaryLayout)
        return summaryLayout
    }

    /**
     * サマリー項目
     */
    private fun ViewManager.layoutSummaryRow(
        @StringRes titleResourceId: Int,
        withDivider: Boolean = true,
        labelLayoutBlock: TextView.() -> Unit
    ) {
        // Builds one row with a fixed-width title and a value column, draws a 1-unit bottom border
        // unless withDivider is false, and adds the row to the receiver.
        val row = RowContainer(ViewManagerSupport.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.style {
            setPadding(YogaEdge.VERTICAL, 8f)
            if (withDivider) {
                setBorder(YogaEdge.BOTTOM, 1f)
            }
        }
        val titleStyle = styleOf(LabelStyle.base, LabelStyle.baseColor(), styleOf(LabelStyle.default, null))
        val titleLabel = AppCompatTextView(ViewManagerSupport.getContext(row))
        titleLabel.yogaNode.flattenAllowed = true
        titleLabel.applyStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(titleResourceId)
        // The fixed 116 dp title width keeps the value columns of all summary rows aligned to the
        // same left edge.
        titleLabel.setFixedWidth(titleLabel.context.dip(116))
        ViewManagerSupport.addView(row, titleLabel)

        val valueColumn = ColumnView(ViewManagerSupport.getContext(row))
        valueColumn.yogaNode.flattenAllowed = true
        valueColumn.applyStyle(null)
        val valueStyle = styleOf(LabelStyle.base, LabelStyle.baseColor(), styleOf(LabelStyle.default, LabelStyle.strong))
        val valueLabel: TextView = AppCompatTextView(ViewManagerSupport.getContext(valueColumn))
        valueLabel.yogaNode.flattenAllowed = true
        valueLabel.applyStyle(valueStyle)
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        // Runs the caller's block with the value label as receiver, so calls such as
        // textWithLayout() inside it target this label; it runs before the label is added to its
        // column.
        valueLabel.labelLayoutBlock()
        ViewManagerSupport.addView(valueColumn, valueLabel)
        ViewManagerSupport.addView(row, valueColumn)
        ViewManagerSupport.addView(this, row)
    }

    /**
     * Benefit section, hidden whenever benefitInfoExists is false; its header sits above a padded
     * list that is rebuilt from benefitInfos.
     */
    fun ViewManager.layoutBenefitInfo(): YogaLayout {
        val container = YogaLayout(ViewManagerSupport.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        viewModel.benefitInfoExists.subscribe(container.yogaVisibility()).addTo(destroyViewDisposables)
        container.layoutSectionHeader(R.string.stock_detail_benefit_section_header_benefit_info)

        val listLayout = YogaLayout(ViewManagerSupport.getContext(container))
        listLayout.yogaNode.flattenAllowed = true
        listLayout.applyStyle(null)
        listLayout.style {
            setPadding(YogaEdge.ALL, 8f)
        }
        // For each entry in benefitInfos, adds one label and then an 8-high spacer, so every
        // entry, the last included, is followed by a gap; the binding is disposed with the view.
        listLayout.bindDynamicLayout(viewModel.benefitInfos) { benefitInfo, _ ->
            addLabel(benefitInfo)
            layoutDivider()
        }.addTo(destroyViewDisposables)
        ViewManagerSupport.addView(container, listLayout)
        ViewManagerSupport.addView(this, container)
        return container
    }

    /**
     * Login-only table with one header row and two data rows of sell and buy figures, followed by
     * an 8-high spacer.
     */
    fun ViewManager.layoutBenefitCrossTradeInfo(): YogaLayout {
        val vm = viewModel
        val container = YogaLayout(ViewManagerSupport.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        bindLoginSessionVisibility(container).addTo(destroyViewDisposables)
        val tableContext = container.context
        // Rows are 30 dp tall, and the columns split the width 0.5 / 0.25 / 0.25; for example, a
        // width of 344 gives 172, 86 and 86.
        container.layoutTable(
            tableContext.dip(30),
            listOf(FlexRate(0.5f), FlexRate(0.25f), FlexRate(0.25f))
        ) { table ->
            applyBorderTop()
            style {
                setMargin(YogaEdge.ALL, 8f)
            }

            // Applies insideBorderColEffect to every cell, so only columns after the first get a
            // left border, drawing lines between columns but not at the outer left edge.
            table.withRowCellsForAll(insideBorderColEffect)
            table.withRowStyle {
                setMinHeight(30f)
            }

            // The first header cell is empty, leaving the label column untitled above the centered
            // sell and buy headings.
            layoutHeaderTableRow(
                table,
                textAlignCenterStyle,
                listOf(
                    "",
                    getString(R.string.stock_detail_benefit_label_benefit_cross_trade_sell),
                    getString(R.string.stock_detail_benefit_label_benefit_cross_trade_buy)
                )
            )

            // 信用余裕(一般信用/無期限)
            layoutTableRow(
                table,
                listOf(
                    labelXXSCell(getString(R.string.stock_detail_benefit_label_general_margin_unlimited)),
                    // 売建
                    labelXXSCell(
                        TradeFormatUtil.format(context, vm.generalMarginUnlimitedSell),
                        LabelStyle.strong.merge(textAlignCenterStyle)
                    ),
                    // 買建
                    labelXXSCell(
                        TradeFormatUtil.format(context, vm.generalMarginUnlimitedBuy),
                        LabelStyle.strong.merge(textAlignCenterStyle)
                    )
                )
            )

            // 信用余裕(一般信用/短期)
            layoutTableRow(
                table,
                listOf(
                    labelXXSCell(getString(R.string.stock_detail_benefit_label_general_margin_short)),
                    // 売建
                    labelXXSCell(
                        TradeFormatUtil.format(context, vm.generalMarginShortSell),
                        LabelStyle.strong.merge(textAlignCenterStyle)
                    ),
                    // 買建
                    labelXXSCell(
                        TradeFormatUtil.format(context, vm.generalMarginShortBuy),
                        LabelStyle.strong.merge(textAlignCenterStyle)
                    )
                )
            )
        }
        container.layoutDivider()
        ViewManagerSupport.addView(this, container)
        return container
    }

    /**
     * Short-term general margin section whose visibility comes from isMarginTradeShortVisible
     * rather than the login session. It holds a small strong heading, three form rows and a
     * trailing spacer.
     */
    fun ViewManager.layoutMarginTradeShortInfo(): YogaLayout {
        val container = YogaLayout(ViewManagerSupport.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        viewModel.isMarginTradeShortVisible.subscribe(container.yogaVisibility()).addTo(destroyViewDisposables)

        val header = YogaLayout(ViewManagerSupport.getContext(container))
        header.yogaNode.flattenAllowed = true
        header.applyStyle(null)
        header.style {
            setPadding(YogaEdge.ALL, 8f)
        }
        header.addLabelXxsRes(
            R.string.stock_detail_benefit_section_header_general_margin_short,
            LabelStyle.small.merge(LabelStyle.strong)
        )
        ViewManagerSupport.addView(container, header)

        // 貸株
        val lendingTitle = getString(R.string.stock_detail_benefit_label_general_margin_short_lending)
        container.layoutFormRow(lendingTitle) {
            // The lending figure is formatted with one to two fraction digits before reaching the
            // label.
            viewModel.stockSRental.numberFormat(minFractionDigits = 1, maxFractionDigits = 2)
                .subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }

        // 信用新規建可能株数
        val quantityTitle = getString(R.string.stock_detail_benefit_label_general_margin_short_quantity)
        container.layoutFormRow(quantityTitle) {
            viewModel.stockSQuantity.toVisibleString().subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }

        val sellLimitTitle = getString(R.string.stock_detail_benefit_label_general_margin_short_sell_limit)
        // The final form row passes withDivider = false, so no divider is drawn under the last
        // figure.
        container.layoutFormRow(sellLimitTitle, withDivider = false) {
            viewModel.sellingSLimit.toVisibleString().subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }

        container.layoutDivider()
        ViewManagerSupport.addView(this, container)
        return container
    }

    /**
     * Padded notice block whose text is looked up by message id through MessageUtil; it takes no
     * input from the view model.
     */
    fun ViewManager.layoutNotice() {
        val noticeLayout = YogaLayout(ViewManagerSupport.getContext(this))
        noticeLayout.yogaNode.flattenAllowed = true
        noticeLayout.applyStyle(null)
        noticeLayout.style {
            setPadding(YogaEdge.ALL, 8f)
        }
        noticeLayout.addLabel(MessageUtil.getMessage(R.string.M4113))
        ViewManagerSupport.addView(this, noticeLayout)
    }

    /**
     * An 8-high empty spacer that is also returned, so layoutContent can register the top spacer
     * as a section anchor.
     */
    private fun ViewManager.layoutDivider(): YogaLayout {
        val divider = YogaLayout(ViewManagerSupport.getContext(this))
        divider.yogaNode.flattenAllowed = true
        divider.applyStyle(null)
        divider.style {
            setHeight(8f)
        }
        ViewManagerSupport.addView(this, divider)
        return divider
    }

    /**
     * Adds a padded strong heading to the receiver without returning it, which is why
     * layoutContent wraps it when it needs a reference.
     */
    private fun ViewManager.layoutSectionHeader(@StringRes textRes: Int) {
        val header = YogaLayout(ViewManagerSupport.getContext(this))
        header.yogaNode.flattenAllowed = true
        header.applyStyle(null)
        header.style {
            setPadding(YogaEdge.ALL, 8f)
        }
        header.addLabelXxsRes(textRes, LabelStyle.strong)
        ViewManagerSupport.addView(this, header)
    }

    // 信用建余裕情報セクションまでスクロールできるよう、スクロール内容の高さを調整する
    private fun scrollToCrossInfo(): Boolean {
        // Reads the current laid-out bounds instead of event values, so it can run on login
        // without waiting for a layout change.
        val originalContentHeight = originalScrollContentView.bottom - originalScrollContentView.top
        val targetScrollHeight = benefitCrossInfoSectionDivider.top

        // Zero means the view has not been laid out yet, or the header sits at the very top; in
        // either case nothing is resized and false is returned.
        if (originalContentHeight == 0 || targetScrollHeight == 0) return false
        // The scroll view, the real content height and the header's top offset are passed to
        // segmentTabBoundY, and its result becomes the wrapper's new height. requestLayout and a
        // zero-velocity fling follow.
        val segmentTabBoundY = segmentTabBoundY(scrollView, originalContentHeight, targetScrollHeight.toFloat())
        scrollContentView.applyHeight(segmentTabBoundY)
        scrollContentView.requestLayout()
        scrollView.fling(0)
        return true
    }

    // レイアウト変更時、内容の高さかセクション位置が変わっていればスクロール内容の高さを調整する
    private fun fitScrollContentRow(segmentTabBounds: ViewLayoutChangeEvent, topTabBounds: ViewLayoutChangeEvent): Boolean {
        // contentHeight is the height before the change and originalContentHeight the height after
        // it. Example: old bounds 0..1200 and new bounds 0..1500 give 1200 and 1500, which differ,
        // so the height is recomputed.
        val contentHeight = topTabBounds.oldBottom() - topTabBounds.oldTop()
        val originalContentHeight = topTabBounds.bottom() - topTabBounds.top()
        val targetScrollHeight = segmentTabBounds.top()
        // Skips when either value is still zero, or when neither the content height nor the
        // header's top has changed, so repeated layout passes with identical geometry do not
        // trigger another resize.
        if (originalContentHeight == 0 || targetScrollHeight == 0 ||
            (contentHeight == originalContentHeight && targetScrollHeight == segmentTabBounds.oldTop())
        ) return false
        val segmentTabBoundY = segmentTabBoundY(scrollView, originalContentHeight, targetScrollHeight.toFloat())
        scrollContentView.applyHeight(segmentTabBoundY)
        scrollContentView.requestLayout()
        scrollView.fling(0)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to destroyDisposables rather than to the view's disposables, so stock updates keep
        // reaching the view model for the fragment's whole life, across view recreations.
        stockDetailViewModel.stockUpdates.bindTo(viewModel.targetStock).addTo(destroyDisposables)
    }

    override fun onResume() {
        super.onResume()
        // Subscribed again on every resume and dropped on pause; each login emission while logged
        // in resizes the scroll content toward the cross-margin section.
        loginSessionHolder.observeLogin().subscribe {
            if (loginSessionHolder.isLoggedIn) {
                scrollToCrossInfo()
            }
        }.addTo(pauseDisposables)
        // This tag must match the one used by contentViewVisibility, emptyViewVisibility and
        // loadingVisible.
        launchLoading(tag = "StockDetailBenefitPageFragment:LoadingContent") {
            viewModel.loadBenefit(false)
        }
        // Logged-out users skip the trade-stock load entirely, so its loading tag never turns on
        // for them.
        if (!loginSessionHolder.isLoggedIn) return
        // A separate tag keeps the content and empty views from waiting on this load.
        // loadingVisible still shows the indicator until it finishes.
        launchLoading(tag = "StockDetailBenefitPageFragment::tradeStockLoading") {
            viewModel.loadTradeStock(false)
        }
    }

    override val loadingVisible: Observable<Boolean>
        get() {
        // The indicator shows while any of the three flags is true; as with every combineLatest,
        // no value is produced until each source has emitted once.
        val whenDataValid = super.loadingVisible
        val whenPageLoading = loadingSubject("StockDetailBenefitPageFragment:LoadingContent")
        val whenTradeStockLoading = loadingSubject("StockDetailBenefitPageFragment::tradeStockLoading")
        return Observables.combineLatest(whenDataValid, whenPageLoading, whenTradeStockLoading) { dataValid, pageLoading, tradeStockLoading ->
            dataValid || pageLoading || tradeStockLoading
        }
    }

    companion object {
        /**
         * Shared by both look-alike segment items so that they fill equal shares and center their
         * contents.
         */
        private val notLoginSegmentStyle: StyleRule = styleRule {
            setFlexGrow(1f)
            setAlignItems(YogaAlign.CENTER)
            setJustifyContent(YogaJustify.CENTER)
        }

        private val linkLabelStyle: StyleRule = LabelStyle.small.merge(LabelStyle.strong)

        /**
         * Receives the column index, an unused second index and the cell; column 0 gets no left
         * border, and columns 1 and 2 do.
         */
        private val insideBorderColEffect: (Int, Int, TableCell) -> Unit = { columnIndex, _, cell ->
            if (columnIndex > 0) {
                cell.yogaNode.setBorder(YogaEdge.LEFT, 1f)
            }
        }

        /**
         * Centers the text in both directions through gravity; it is used for the header cells and
         * merged into the figure cells of the cross-trade table.
         */
        private val textAlignCenterStyle: StyleRule = styleRule {
            setGravity(Gravity.CENTER)
        }
    }
}
