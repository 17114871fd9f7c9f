/*
 * Builds a news detail page: a row with the category and the date, the title, a separator band,
 * then a scrolling body text with a loading indicator under it. onCreate reads the news item and
 * its index from the fragment arguments into a per-fragment NewsSelectionState. It looks up a
 * shared NewsDetailStore by id and forwards its filename-keyed news map and its font size into
 * that local state. The views built in createView subscribe only to the local news, fontSize and
 * loading streams. FontSizeTextConsumer resizes the body text on each font size change.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.newsdetail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.enums.NewsFontSize
import jp.ne.alravel.varadero.enums.switchmaps.toFontSize
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.extensions.text
import jp.ne.alravel.varadero.models.extensions.title
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.lgViewId
import simplex.laguna.ui.extensions.marginTop
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.style.heightPx
import simplex.laguna.ui.style.invoke
import jp.ne.alravel.varadero.view.style.lineSpacingMultiplier

class NewsDetailPageFragment : BaseFragment() {

    /**
     * Assigned only when the arguments carry the store id. Otherwise the first read in onCreate
     * throws UninitializedPropertyAccessException, so every page must be created with that
     * argument.
     */
    lateinit var sharedViewModel: NewsDetailStore

    /**
     * Subscriptions made in onCreate go here and last until destroy, while view bindings use
     * viewDisposables and are tied to the view.
     */
    private val disposables get() = destroyDisposables
    val viewModel = NewsSelectionState()

    /**
     * Resolved from the Kodein container, so every page with the same id string gets the same
     * store instance.
     */
    private val sharedViewModelHolder: NewsDetailStoreRegistry by instance()

    /**
     * Children are added in call order, so the title block, the separator and the content stack
     * from top to bottom.
     */
    override fun createView(ui: UiContext<out Fragment>): View {
        val style = ViewStyle.fragmentContainer
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        yogaNode(root).flattenAllowed = true
        applyStyleRule(root, style)
        root.layoutTitle()
        root.layoutSeparator()
        root.layoutContent()
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val news = arguments?.getSerializable("news") as? News
        // getInt returns 0 for a missing key, so index is null only when arguments itself is null.
        val index = arguments?.getInt("index")

        registerRxStateViewModel(viewModel)

        // The news is selected only when both values are present; otherwise the local state keeps
        // whatever it starts with.
        if (news != null && index != null) {
            viewModel.selectNews(news, index)
        }

        arguments?.getString("NewsDetailPageFragment:sharedViewModelId")?.let {
            sharedViewModel = sharedViewModelHolder.getOrCreateStore(it)
        }

        // Replace the shown news with the entry of the same file from the shared map
        sharedViewModel.newsByFilename
                .subscribe { newsMap ->
                    viewModel.news.evaluateValue().value?.filename?.let { filename ->
                        viewModel.news.onNextOptional(newsMap.value?.get(filename))
                    }
                }
                .addTo(disposables)

        // The font size lives in the shared store, so all pages bound to one store change size
        // together.
        sharedViewModel.fontSize
                .subscribe {
                    viewModel.fontSize.onNextOptional(it.value)
                }
                .addTo(disposables)

        // Loading is true while the body text is null or empty. For example, an entry whose text
        // is "" keeps the spinner until a fuller entry arrives through the shared map.
        viewModel.news
                .subscribe {
                    viewModel.loading.onNext(it.value?.text.isNullOrEmpty())
                }
                .addTo(disposables)
    }

    /**
     * The body sits inside a scroll view so long articles scroll while the title block above stays
     * fixed.
     */
    private fun ViewManager.layoutContent() {
        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        yogaNode(scrollView).flattenAllowed = true
        applyStyleRule(scrollView, null)
        yogaNode(scrollView).flattenAllowed = true
        scrollView.expand()
        // A Yoga height of 0 keeps the body text from growing this node, and SCROLL overflow lets
        // the content move inside it.
        yogaNode(scrollView).setHeight(0.0f)
        yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.id = lgViewId("newsDetailText")

        val contentLayout = YogaLayout(ViewBuilder.getContext(scrollView))
        yogaNode(contentLayout).flattenAllowed = true
        applyStyleRule(contentLayout, null)
        contentLayout.expand()
        applyStyle(contentLayout) {
            paddingTop = contentLayout.context.dip(16)
            marginPadding = contentLayout.context.dip(VNViewStyle.marginPadding)
        }

        // The label starts from the xxs size rule, and FontSizeTextConsumer replaces the font
        // style later.
        val textSizeRule = combineRules(LabelStyle.xxs(), null)
        val textRule = combineRules(LabelStyle.base(), LabelStyle.common(), textSizeRule)
        val textView = AppCompatTextView(ViewBuilder.getContext(contentLayout))
        yogaNode(textView).flattenAllowed = true
        applyStyleRule(textView, textRule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.expand()
        textView.prepareLabel()
        textView.setLineSpacing(0.0f, VNViewStyle.lineSpacingMultiplier)
        // A missing text becomes the mapDefault value, and the result is converted to styled text
        // before textWithLayout sets it.
        viewModel.news.text()
                .mapDefault()
                .toStyledText(textView.context)
                .subscribe(textView.textWithLayout())
                .addTo(viewDisposables)
        // Every fontSize emission, including the forwarded store value, reapplies the font style
        // to this body view only.
        viewModel.fontSize
                .subscribe(FontSizeTextConsumer(textView))
                .addTo(viewDisposables)
        ViewBuilder.addView(contentLayout, textView)

        val loadingView = LoadingView(ViewBuilder.getContext(contentLayout), LoadingViewUI())
        yogaNode(loadingView).flattenAllowed = true
        applyStyleRule(loadingView, null)
        // The indicator sits under the body text in the same content layout, and its visibility
        // follows the loading flag from onCreate.
        viewModel.loading
                .bindTo(loadingView.loadingVisible)
                .addTo(viewDisposables)
        ViewBuilder.addView(contentLayout, loadingView)

        ViewBuilder.addView(scrollView, contentLayout)
        ViewBuilder.addView(this, scrollView)
    }

    /**
     * Draws a 16 dp band with the secondary background color between the title block and the body.
     */
    private fun ViewManager.layoutSeparator() {
        val separator = YogaLayout(ViewBuilder.getContext(this))
        yogaNode(separator).flattenAllowed = true
        applyStyleRule(separator, null)
        applyStyle(separator) {
            heightPx = it.dip(16)
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
        ViewBuilder.addView(this, separator)
    }

    /**
     * The title block uses the same marginPadding as the body but a top padding of 14 dp instead
     * of 16.
     */
    private fun ViewManager.layoutTitle() {
        val titleLayout = YogaLayout(ViewBuilder.getContext(this))
        yogaNode(titleLayout).flattenAllowed = true
        applyStyleRule(titleLayout, null)
        applyStyle(titleLayout) {
            marginPadding = it.dip(VNViewStyle.marginPadding)
            paddingTop = it.dip(14)
        }

        titleLayout.layoutTitleUpperRow()
        titleLayout.layoutTitleText()
        ViewBuilder.addView(this, titleLayout)
    }

    private fun ViewManager.layoutTitleText() {
        val textLayout = YogaLayout(ViewBuilder.getContext(this))
        yogaNode(textLayout).flattenAllowed = true
        applyStyleRule(textLayout, null)
        textLayout.marginTop(textLayout.context.dip(4))

        val strongRule = LabelStyle.strong()
        // The title rule differs from the body and category rules only by LabelStyle.strong()
        // merged into the size rule.
        val titleSizeRule = combineRules(LabelStyle.xxs(), strongRule)
        val titleRule = combineRules(LabelStyle.base(), LabelStyle.common(), titleSizeRule)
        val titleView = AppCompatTextView(ViewBuilder.getContext(textLayout))
        yogaNode(titleView).flattenAllowed = true
        applyStyleRule(titleView, titleRule)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.prepareLabel()
        // A missing title shows the label_format_default string instead of blank text.
        viewModel.news.title()
                .mapDefault(titleView.context.getString(R.string.label_format_default))
                .subscribe(RxTextView.text(titleView))
                .addTo(viewDisposables)
        ViewBuilder.addView(textLayout, titleView)

        ViewBuilder.addView(this, textLayout)
    }

    /**
     * The category and date share one row. Both have flexGrow 1, so they split the free width, and
     * the category is cut to one line with an ellipsis.
     */
    private fun ViewManager.layoutTitleUpperRow() {
        val row = RowContainer(ViewBuilder.getContext(this))
        yogaNode(row).flattenAllowed = true
        applyStyleRule(row, null)

        val categorySizeRule = combineRules(LabelStyle.xxs(), null)
        val categoryRule = combineRules(LabelStyle.base(), LabelStyle.common(), categorySizeRule)
        val categoryView = AppCompatTextView(ViewBuilder.getContext(row))
        yogaNode(categoryView).flattenAllowed = true
        applyStyleRule(categoryView, categoryRule)
        categoryView.isHorizontalScrollBarEnabled = false
        categoryView.isVerticalScrollBarEnabled = false
        applyStyle(categoryView) {
            textColorAttr = R.attr.lg_color_text_light
            flexGrow = 1.0f
        }
        categoryView.maxLines = 1
        categoryView.ellipsize = TextUtils.TruncateAt.END
        // A null news item or category name falls back to the mapDefault value.
        viewModel.news.mapOptional { it?.categoryName() }
                .mapDefault()
                .subscribe(RxTextView.text(categoryView))
                .addTo(viewDisposables)
        ViewBuilder.addView(row, categoryView)

        val dateSizeRule = combineRules(LabelStyle.xxs(), null)
        val dateRule = combineRules(LabelStyle.base(), LabelStyle.common(), dateSizeRule)
        val dateView = AppCompatTextView(ViewBuilder.getContext(row))
        yogaNode(dateView).flattenAllowed = true
        applyStyleRule(dateView, dateRule)
        dateView.isHorizontalScrollBarEnabled = false
        dateView.isVerticalScrollBarEnabled = false
        applyStyle(dateView) {
            textColorAttr = R.attr.lg_color_text_light
            // The alignment is set on the view directly inside the style block, which puts the
            // date against the row's end edge.
            dateView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            flexGrow = 1.0f
        }
        // The datetime is formatted with the date_pattern_mmddehhmm pattern, and a null value
        // shows the date_format_mmddehhmm_default string.
        viewModel.news.mapOptional { it?.datetime }
                .dateFormat(
                        dateView.context.getString(R.string.date_pattern_mmddehhmm),
                        dateView.context.getString(R.string.date_format_mmddehhmm_default)
                )
                .subscribe(RxTextView.text(dateView))
                .addTo(viewDisposables)
        ViewBuilder.addView(row, dateView)

        ViewBuilder.addView(this, row)
    }
}

/**
 * Adapts the font size stream to the body TextView. An empty optional passes null to
 * applyFontStyle.
 */
private class FontSizeTextConsumer(private val view: TextView) : Consumer<RxOptional<NewsFontSize>> {
    override fun accept(t: RxOptional<NewsFontSize>) {
        applyFontStyle(view, t.value?.toFontSize())
    }
}
