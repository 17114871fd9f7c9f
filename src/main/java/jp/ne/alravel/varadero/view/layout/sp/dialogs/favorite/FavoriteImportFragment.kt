/*
 * Shows a modal list of boards fetched from the price board service, lets the user pick one row
 * and imports it, with a footer that summarises the local data. onResume calls fetch, which runs
 * fetchData under a loading indicator. fetchData pushes the result into the view model and resets
 * the selection to -1, and the list bound to importDataObservable rebuilds its rows. Each row tap
 * writes its index to favorOptionPosition, which drives every row's checkbox, and vm.isSelected
 * enables the footer button that starts importData. Failures go to fetchErrorHandler or
 * importErrorHandler, which open alerts whose answers reach the dialog actions registered in
 * attachToolbar, so those ids must exist before any error is handled.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.dao.http.PriceBoardApiException
import jp.ne.alravel.varadero.dao.http.PriceBoardService
import jp.ne.alravel.varadero.dto.PriceBoardDto
import jp.ne.alravel.varadero.enums.PriceBoardChannelType
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.CheckboxIconMapper
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.varadero.view.mixin.ModalFragmentHolder
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.ellipsizeText
import simplex.laguna.ui.extensions.fillSize
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.extensions.setBorderTopWidth
import simplex.laguna.ui.extensions.setIconicText
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.router.booleanRouteParam
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.invoke
import simplex.laguna.ui.style.leading
import simplex.laguna.ui.style.title
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.TouchableView
import simplex.laguna.ui.views.lgBindList
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgMessage
import java.math.BigDecimal
import java.util.Date
import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.dao.http.PriceBoardAPI010Request
import jp.ne.alravel.varadero.dao.http.PriceBoardAPI030Request
import jp.ne.alravel.varadero.enums.ScreenId
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.router.getRouter

/**
 * Modal fragment that acts as its own toolbar host and owns the dialog actions. The view model
 * subjects connect the list rows, the footer button and the fetch and import calls.
 */
class FavoriteImportFragment : BaseModalFragment(), ToolbarHost, ModalFragmentHolder {

    /**
     * Posted to the modal through postModalEvent. IMPORT_SUCCESS comes from onImportSucceeded, and
     * IMPORT_FAILURE comes from the close-on-import-error dialog.
     */
    enum class ImportEvent {
        IMPORT_SUCCESS,
        IMPORT_FAILURE
    }

    /**
     * Created per fragment through newInstance with one injected dependency. It holds the subjects
     * that this fragment reads and writes.
     */
    val vm: FavoriteImportViewModel by newInstance { FavoriteImportViewModel(instance()) }
    /**
     * Injected by Kodein. fetchData uses it to build the API020 request for screen B030 and to
     * load the board list.
     */
    val priceBoardService: PriceBoardService by instance()

    /**
     * These five ids are assigned only in attachToolbar. The error handlers and importRequests
     * read them, and a lateinit read before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var retryFetchListDialogId: String
    lateinit var retryImportDialogId: String
    lateinit var closeOnFetchErrorDialogId: String
    lateinit var closeOnImportErrorDialogId: String
    lateinit var confirmImportDialogId: String

    /**
     * Chooses the alert by exception type. A NetworkException shows M3031 with no dialog id, so no
     * registered action follows. A RequestException shows M3030 with a cancel button, and OK
     * fetches again. Any other exception shows M3032, and any answer closes the modal. It returns
     * true in every case, and nothing is shown when router is null.
     */
    private val fetchErrorHandler: (Exception) -> Boolean = { error ->
        when (error) {
            is PriceBoardApiException.NetworkException ->
                router?.showAlert(message = ResourceMessages.formatMessage(R.string.M3031))
            is PriceBoardApiException.RequestException ->
                router?.showAlert(dialogId = retryFetchListDialogId,
                        message = ResourceMessages.formatMessage(R.string.M3030),
                        cancelButtonTitle = context?.getString(R.string.dialog_button_cancel))
            else ->
                router?.showAlert(dialogId = closeOnFetchErrorDialogId,
                        message = ResourceMessages.formatMessage(R.string.M3032))
        }
        true
    }

    /**
     * Uses the same mapping as fetchErrorHandler, but for import. On a RequestException, OK reruns
     * importData. Any other failure leads to a toast (M3027) and IMPORT_FAILURE.
     */
    private val importErrorHandler: (Exception) -> Boolean = { error ->
        when (error) {
            is PriceBoardApiException.NetworkException ->
                router?.showAlert(message = ResourceMessages.formatMessage(R.string.M3031))
            is PriceBoardApiException.RequestException ->
                router?.showAlert(dialogId = retryImportDialogId,
                        message = ResourceMessages.formatMessage(R.string.M3030),
                        cancelButtonTitle = context?.getString(R.string.dialog_button_cancel))
            else ->
                router?.showAlert(dialogId = closeOnImportErrorDialogId,
                        message = ResourceMessages.formatMessage(R.string.M3032))
        }
        true
    }

    /**
     * Each registerDialogAction returns the id that later showAlert calls pass, so the user's
     * answer to that alert reaches the matching lambda.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // The close button closes the modal.
        customizeToolbarForClosableModel(toolbar)

        retryFetchListDialogId = registerDialogAction("retryFetchListDialog") { action: DialogActionType ->
            if (action == DialogActionType.OK) {
                // Only OK fetches again; cancel leaves the current list as it is.
                fetch()
            }
        }

        retryImportDialogId = registerDialogAction("retryExportDialog") { action: DialogActionType ->
            if (action == DialogActionType.OK) {
                // The retry starts the whole import again through importData.
                importData()
            }
        }

        // This action ignores the answer, so every button on the alert closes the modal.
        closeOnFetchErrorDialogId = registerDialogAction("closeOnFetchErrorDialog") { _: DialogActionType ->
            this.closeModal()
        }

        closeOnImportErrorDialogId = registerDialogAction("closeOnImportErrorDialog") { _: DialogActionType ->
            showToast(ResourceMessages.formatMessage(R.string.M3027))
            // Unlike the fetch variant, this path does not call closeModal. It reports the failure
            // as an event and leaves the rest to the event's receiver.
            this.postModalEvent(ImportEvent.IMPORT_FAILURE)
        }

        confirmImportDialogId = registerDialogAction("confirmImportDialog") { action: DialogActionType ->
            if (action == DialogActionType.OK) {
                // This dialog opens only from importRequests on a ValidateException. OK imports
                // anyway, and cancel does nothing.
                continueImportByValidationError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model field is set only when the route carries isInitialLaunch. When the
        // parameter is absent, the field keeps its existing value.
        booleanRouteParam("isInitialLaunch")?.also {
            vm.shouldShowImportDialogObservable = it
        }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Registers screen-view tracking under the import/export tracking title.
        useTrackScreenView(this, kodein, getString(R.string.tracking_title_import_export))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so returning to the screen reloads the list
        // and clears any selection.
        fetch()
    }

    /**
     * Stacks the header, list and footer in that order inside a fitting root. The list takes the
     * remaining height through flexGrow.
     */
    override fun createView(ui: UiContext<out Fragment>): View {
        val backgroundRule = ViewStyle.fragmentContainer

        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.initStyle(backgroundRule)
        root.fillSize()
        root.setBorderTopWidth(root.context.dimen(R.dimen.lg_border_width_thin))

        root.layoutHeader()
        root.layoutList()
        root.layoutFooter()

        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Adds the M3024 message and the import title above the list.
     */
    fun ViewManager.layoutHeader() {
        val header = YogaLayout(ViewBuilder.getContext(this))
        header.yogaNode.flattenAllowed = true
        header.initStyle(null)

        val messageContainer = YogaLayout(ViewBuilder.getContext(header))
        messageContainer.yogaNode.flattenAllowed = true
        messageContainer.initStyle(null)
        messageContainer.style(HeaderViewStyle(messageContainer))
        messageContainer.lgMessage(ResourceMessages.formatMessage(R.string.M3024))
        ViewBuilder.addView(header, messageContainer)

        val titleContainer = YogaLayout(ViewBuilder.getContext(header))
        titleContainer.yogaNode.flattenAllowed = true
        titleContainer.initStyle(null)
        titleContainer.style(HeaderRowStyle(titleContainer))
        titleContainer.lgLabel(R.string.favorite_import_header, LabelStyle.title())
        ViewBuilder.addView(header, titleContainer)

        ViewBuilder.addView(this, header)
    }

    /**
     * Builds the local data summary, the M3025 message and the import button. The local counts are
     * read from the view model once, while the view is built.
     */
    fun ViewManager.layoutFooter() {
        val footer = YogaLayout(ViewBuilder.getContext(this))
        footer.yogaNode.flattenAllowed = true
        footer.initStyle(null)
        footer.style(FooterLayoutStyle(footer))

        // Local data summary
        val localData = YogaLayout(ViewBuilder.getContext(footer))
        localData.yogaNode.flattenAllowed = true
        localData.initStyle(null)
        localData.style(FooterSecondaryStyle(localData))

        val localRow = RowContainer(ViewBuilder.getContext(localData))
        localRow.yogaNode.flattenAllowed = true
        localRow.initStyle(null)

        val iconName = VaraderoFontIcons.Icon.VR_LOCAL_DATA.name
        val iconRule = styleRuleOf(LabelStyle.small(), LabelStyle.leading(), null)
        val icon: TextView = AppCompatTextView(ViewBuilder.getContext(localRow))
        icon.yogaNode.flattenAllowed = true
        icon.initStyle(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        icon.style(FooterIconStyle(icon))
        ViewBuilder.addView(localRow, icon)
        // The icon name is passed inside braces, the form setIconicText takes for an icon token.
        icon.setIconicText("{$iconName}")

        val localInfo = YogaLayout(ViewBuilder.getContext(localRow))
        localInfo.yogaNode.flattenAllowed = true
        localInfo.initStyle(null)
        localInfo.style(FooterRowStyle(localInfo))
        localInfo.lgLabel(R.string.favorite_import_local_title, LabelStyle.title())

        // Number of symbols / boards
        val countRow = RowContainer(ViewBuilder.getContext(localInfo))
        countRow.yogaNode.flattenAllowed = true
        countRow.initStyle(null)

        val symbolsColorRule = styleRuleOf(LabelStyle.primary(), null)
        val symbolsRule = styleRuleOf(LabelStyle.small(), LabelStyle.leading(), symbolsColorRule)
        val symbolsLabel: TextView = AppCompatTextView(ViewBuilder.getContext(countRow))
        symbolsLabel.yogaNode.flattenAllowed = true
        symbolsLabel.initStyle(symbolsRule)
        symbolsLabel.isHorizontalScrollBarEnabled = false
        symbolsLabel.isVerticalScrollBarEnabled = false
        symbolsLabel.style(FooterLabelStyle(symbolsLabel))
        // The text is set once, so later changes to localDataSymbolsCount do not show until the
        // view is rebuilt.
        symbolsLabel.text = formatNumberOfSymbols(vm.localDataSymbolsCount)
        ViewBuilder.addView(countRow, symbolsLabel)

        val boardsColorRule = styleRuleOf(LabelStyle.primary(), null)
        val boardsRule = styleRuleOf(LabelStyle.small(), LabelStyle.leading(), boardsColorRule)
        val boardsLabel: TextView = AppCompatTextView(ViewBuilder.getContext(countRow))
        boardsLabel.yogaNode.flattenAllowed = true
        boardsLabel.initStyle(boardsRule)
        boardsLabel.isHorizontalScrollBarEnabled = false
        boardsLabel.isVerticalScrollBarEnabled = false
        boardsLabel.text = formatNumberOfBoards(vm.localDataBoardsCount)
        ViewBuilder.addView(countRow, boardsLabel)

        ViewBuilder.addView(localInfo, countRow)
        ViewBuilder.addView(localRow, localInfo)
        ViewBuilder.addView(localData, localRow)
        ViewBuilder.addView(footer, localData)

        // Placed after the local data block and before the button, following the order of the
        // addView calls.
        footer.lgMessage(ResourceMessages.formatMessage(R.string.M3025))

        val footerButtonRule = VNButtonStyle.footerButtonPrimary
        val button = Button(ViewBuilder.getContext(footer))
        button.yogaNode.flattenAllowed = true
        button.initStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(styleRuleOf(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, footerButtonRule))
        // Clears the default transformation so the label keeps the case of the string resource and
        // is not, for example, put in all caps.
        button.transformationMethod = null
        button.setText(R.string.favorite_import_button_update)
        button.style(FooterButtonStyle(button))
        // The tap starts importData. exclusiveClick is used here instead of a plain listener.
        button.exclusiveClick {
            importData()
        }
        // The import button is only enabled while a board is selected
        vm.isSelected.subscribe {
            // A missing value in the RxOptional counts as false, so the button stays disabled
            // until a selection exists.
            button.isEnabled = it.value ?: false
        }.addTo(destroyViewDisposables)
        ViewBuilder.addView(footer, button)

        ViewBuilder.addView(this, footer)
    }

    /**
     * Builds the pull-to-refresh container, a scroll view and the bound list inside it.
     */
    fun ViewManager.layoutList() {
        // Colour attributes for the refresh indicator. They are resolved against the layout's
        // context further down.
        val swipeColors = listOf(simplex.laguna.ui.R.attr.lg_color_default)

        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.getContext(this))
        swipeRefresh.yogaNode.flattenAllowed = true
        swipeRefresh.initStyle(null)
        // Keep the refresh indicator out of the yoga layout
        swipeRefresh.childViews().forEach {
            it.yogaNode.visible = false
        }
        val swipeContext = swipeRefresh.context
        swipeRefresh.setColorSchemeColors(
                *IntArray(swipeColors.size) { swipeContext.colorFromAttr(swipeColors[it]) }
        )
        swipeRefresh.flexGrow()
        swipeRefresh.onRefresh {
            // The pull gesture runs fetchData through withLoadingDeferred with showLoading =
            // false, so no loading overlay is requested.
            withLoadingDeferred(this, showLoading = false) { fetchData() }
        }

        // List
        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefresh))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.initStyle(null)
        scrollView.yogaNode.flattenAllowed = true
        scrollView.flexGrow()
        // A zero base height with flexGrow sizes the scroll view from the space left by the header
        // and footer, and SCROLL overflow lets the list exceed it.
        scrollView.yogaNode.setHeight(0.0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        // The id comes from the fragment's viewId helper with the key "scroll".
        scrollView.id = this@FavoriteImportFragment.viewId("scroll")

        val listContainer = YogaLayout(ViewBuilder.getContext(scrollView))
        listContainer.yogaNode.flattenAllowed = true
        listContainer.initStyle(null)

        // Rebuilds the rows whenever the fetched list changes
        listContainer.lgBindList(vm.importDataObservable) { list: List<PriceBoardDto>, rowDisposables ->
            if (list.isEmpty()) {
                val emptyMessage = YogaLayout(ViewBuilder.getContext(this))
                emptyMessage.yogaNode.flattenAllowed = true
                emptyMessage.initStyle(null)
                emptyMessage.style(ListSpacingStyle(emptyMessage))
                emptyMessage.lgMessage(ResourceMessages.formatMessage(R.string.M3029))
                ViewBuilder.addView(this, emptyMessage)
            } else {
                // The list position becomes the row's selection value. For example, the third row
                // sends 2 to favorOptionPosition.
                list.forEachIndexed { index, priceInfoDto ->
                    layoutRow(priceInfoDto, index, rowDisposables)
                }
            }
        }.addTo(destroyViewDisposables)

        ViewBuilder.addView(scrollView, listContainer)
        ViewBuilder.addView(swipeRefresh, scrollView)
        ViewBuilder.addView(this, swipeRefresh)
    }

    /**
     * Tapping a row pushes its index into favorOptionPosition. Every row maps that stream to
     * "equals my index", so exactly one checkbox shows checked. For example, tapping index 1 gives
     * row 1 true and rows 0 and 2 false.
     */
    fun ViewManager.layoutRow(priceInfoDto: PriceBoardDto, index: Int, rowDisposables: CompositeDisposable) {
        val row = TouchableView(ViewBuilder.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.initStyle(null)
        row.exclusiveClick(tag = "FavoriteImport:Row") {
            vm.favorOptionPosition.onNext(index)
        }

        val content = RowContainer(ViewBuilder.getContext(row))
        content.yogaNode.flattenAllowed = true
        content.initStyle(null)
        content.style(RowStyle)

        // Checked / unchecked
        val isSelectedRow = vm.favorOptionPosition.map {
            it == index
        }
        val imageModel = ImageResourceModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val checkbox = ImageViewContainer(ViewBuilder.getContext(content), imageModel, scaleType)
        checkbox.yogaNode.flattenAllowed = true
        checkbox.initStyle(null)
        checkbox.initStyle(null)
        // CheckboxIconMapper turns the boolean into an image resource. The subscription goes into
        // the rowDisposables that lgBindList passes to this row.
        isSelectedRow.map(CheckboxIconMapper).subscribe(checkbox.vm.imageResource::onNext).addTo(rowDisposables)
        checkbox.style(RadioButtonStyle(checkbox))
        ViewBuilder.addView(content, checkbox)

        // Information
        val info = YogaLayout(ViewBuilder.getContext(content))
        info.yogaNode.flattenAllowed = true
        info.initStyle(null)
        info.style(RowLayoutStyle)

        val createDateColorRule = styleRuleOf(LabelStyle.primary(), null)
        val createDateRule = styleRuleOf(LabelStyle.small(), LabelStyle.leading(), createDateColorRule)
        val createDateLabel: TextView = AppCompatTextView(ViewBuilder.getContext(info))
        createDateLabel.yogaNode.flattenAllowed = true
        createDateLabel.initStyle(createDateRule)
        createDateLabel.isHorizontalScrollBarEnabled = false
        createDateLabel.isVerticalScrollBarEnabled = false
        createDateLabel.style { }
        // createDateTime holds seconds; formatCreateDate converts it before formatting.
        createDateLabel.text = formatCreateDate(priceInfoDto.createDateTime)
        ViewBuilder.addView(info, createDateLabel)

        val channelColorRule = styleRuleOf(LabelStyle.secondary(), null)
        val channelRule = styleRuleOf(LabelStyle.small(), LabelStyle.leading(), channelColorRule)
        val channelLabel: TextView = AppCompatTextView(ViewBuilder.getContext(info))
        channelLabel.yogaNode.flattenAllowed = true
        channelLabel.initStyle(channelRule)
        channelLabel.isHorizontalScrollBarEnabled = false
        channelLabel.isVerticalScrollBarEnabled = false
        channelLabel.style { }
        // The numeric channel code becomes a display label; see getChannelLabel.
        channelLabel.text = getChannelLabel(priceInfoDto.channelCd)
        // The channel label is kept to one line and ellipsized when too long.
        channelLabel.ellipsizeText(true)
        channelLabel.maxLines = 1
        ViewBuilder.addView(info, channelLabel)

        // Number of symbols / boards
        val countRow = RowContainer(ViewBuilder.getContext(info))
        countRow.yogaNode.flattenAllowed = true
        countRow.initStyle(null)

        val symbolsColorRule = styleRuleOf(LabelStyle.primary(), null)
        val symbolsRule = styleRuleOf(LabelStyle.small(), LabelStyle.leading(), symbolsColorRule)
        val symbolsLabel: TextView = AppCompatTextView(ViewBuilder.getContext(countRow))
        symbolsLabel.yogaNode.flattenAllowed = true
        symbolsLabel.initStyle(symbolsRule)
        symbolsLabel.isHorizontalScrollBarEnabled = false
        symbolsLabel.isVerticalScrollBarEnabled = false
        symbolsLabel.style(LabelWidthStyle(symbolsLabel))
        // Uses the same formatter as the footer, so row and local counts read alike.
        symbolsLabel.text = formatNumberOfSymbols(priceInfoDto.numOfSymbols)
        ViewBuilder.addView(countRow, symbolsLabel)

        val boardsColorRule = styleRuleOf(LabelStyle.primary(), null)
        val boardsRule = styleRuleOf(LabelStyle.small(), LabelStyle.leading(), boardsColorRule)
        val boardsLabel: TextView = AppCompatTextView(ViewBuilder.getContext(countRow))
        boardsLabel.yogaNode.flattenAllowed = true
        boardsLabel.initStyle(boardsRule)
        boardsLabel.isHorizontalScrollBarEnabled = false
        boardsLabel.isVerticalScrollBarEnabled = false
        boardsLabel.text = formatNumberOfBoards(priceInfoDto.numOfBoards)
        ViewBuilder.addView(countRow, boardsLabel)

        ViewBuilder.addView(info, countRow)
        ViewBuilder.addView(content, info)
        ViewBuilder.addView(row, content)
        ViewBuilder.addView(this, row)
    }

    /**
     * Looks up the channel by the code's decimal string, so 3 is looked up as "3". An unknown code
     * falls back to label_format_default. The result is null only when the fragment has no
     * context.
     */
    private fun getChannelLabel(channel: Int): String? {
        context?.also { context ->
            return PriceBoardChannelType.fromHtsValue(channel.toString())?.toEnumString(context)
                    ?: context.getString(R.string.label_format_default)
        }

        return null
    }

    /**
     * Adds the symbol prefix string to the decimal formatting of the count; for 1234, the
     * formatter receives BigDecimal("1234"). Returns null without a context.
     */
    private fun formatNumberOfSymbols(symbolLikes: Int): String?
            = context?.let { context -> context.getString(R.string.favorite_import_number_of_symbol_prefix) + NumberFormats.formatDecimal(BigDecimal(symbolLikes.toString())) }

    /**
     * Works the same way as formatNumberOfSymbols, but uses the board prefix.
     */
    private fun formatNumberOfBoards(boards: Int): String?
            = context?.let { context -> context.getString(R.string.favorite_import_number_of_board_prefix) + NumberFormats.formatDecimal(BigDecimal(boards.toString())) }

    // Creation time is given in seconds
    private fun formatCreateDate(time: Long): String? = context?.let { context ->
        val create = Date(time * 1000)
        DateFormats.formatDate(create, DateFormatType.YYYYMMDDHHMM, context)
    }

    /**
     * Downloads the selected board, backs up the local data and imports it
     * (importSelectedBoard); nothing happens while no board is selected. Errors are handled in
     * importRequests.
     */
    fun importData() {
        // Wraps importSelectedBoard in withLoading with the default options, unlike the deferred
        // and silent variants used elsewhere.
        withLoading {
            importSelectedBoard()
        }
    }

    /**
     * Drops the selected board.
     */
    fun clearSelection() {
        // Writes the same -1 that fetchData writes after every fetch.
        vm.selectedIndexSubject.onNext(-1)
    }

    /**
     * Reached from the confirmation dialog after a ValidateException. It imports through
     * vm.importFavorites without showing the loading overlay, and sends any failure to
     * importErrorHandler. onImportSucceeded runs only if the import returns normally.
     */
    fun continueImportByValidationError() {
        withLoading(showLoading = false, errorHandler = importErrorHandler) {
            vm.importFavorites()
            onImportSucceeded()
        }
    }

    fun fetch() {
        // The key "fetch" is passed to withLoading together with the call. fetchData catches its
        // own exceptions, so the wrapper sees none from the list call.
        withLoading(key = "fetch") {
            // Errors are handed to fetchErrorHandler inside fetchData.
            fetchData()
        }
    }

    /**
     * Shows the success toast (M3026) first, then posts IMPORT_SUCCESS to the modal.
     */
    fun onImportSucceeded() {
        showToast(ResourceMessages.formatMessage(R.string.M3026))

        this.postModalEvent(ImportEvent.IMPORT_SUCCESS)
    }

    fun showToast(message: String) {
        // When the fragment has no activity, the toast is silently skipped.
        this.activity?.also { activity ->
            activity.showProjectToast(message)
        }
    }

    /**
     * Follows the same rule as the footer subscription: the button is enabled only when the
     * optional holds true, and a null value disables it.
     */
    internal class EnabledButtonConsumer<in T>(
            private val button: Button
    ) : Consumer<RxOptional<Boolean>> {
        override fun accept(value: RxOptional<Boolean>) {
            button.isEnabled = value.value ?: false
        }
    }

    /**
     * On OK, launches fetchData in the main scope directly, without the loading wrapper that fetch
     * adds. Any other answer does nothing.
     */
    private inner class OkFetchAction : (DialogActionType) -> Unit {
        override fun invoke(actionType: DialogActionType) {
            if (actionType == DialogActionType.OK) {
                launchInMainScope { fetchData() }
            }
        }
    }

    /**
     * On OK, launches importData in the main scope. Cancel and other actions are ignored.
     */
    private inner class OkImportAction : (DialogActionType) -> Unit {
        override fun invoke(actionType: DialogActionType) {
            if (actionType == DialogActionType.OK) {
                launchInMainScope { importData() }
            }
        }
    }

    /**
     * On OK, clears the selection in the main scope.
     */
    private inner class OkClearAction() : (DialogActionType) -> Unit {
        override fun invoke(actionType: DialogActionType) {
            if (actionType == DialogActionType.OK) {
                launchInMainScope { clearSelection() }
            }
        }
    }

    /**
     * Builds the request before the try block, so a failure while building it reaches the caller.
     * A failure in the list call or the subject updates goes to fetchErrorHandler instead.
     */
    suspend fun fetchData() {
        val request = priceBoardService
                .generateAPI020Request(ScreenId.B030)
        supervisorScope {

            try {

                // The fetched board list is pushed first, so the rows are rebuilt from the new
                // data.
                vm.priceBoardsSubject
                        .onNext(priceBoardService
                                .findBoardInfoList(request)
                        )

                // The reset comes after the new list because the old index refers to positions in
                // the previous list.
                vm.selectedIndexSubject
                        .onNext(-1)

            } catch (e: Exception) {
                fetchErrorHandler.invoke(e)
            }

        }
    }

    /**
     * Runs the download and the backup through the view model and reports success only if both
     * return. A ValidateException opens the M3028 confirmation alert, whose OK continues the
     * import. Any other exception goes to importErrorHandler. ValidateException is caught before
     * Exception, so the confirmation path is reached.
     */
    internal suspend fun importRequests(
            downloadRequest: PriceBoardAPI030Request,
            backupRequest: PriceBoardAPI010Request
    ) {
        try {

            vm.downloadAndBackup(
                    downloadRequest,
                    backupRequest
            )
            onImportSucceeded()

        } catch (e: FavoriteImportViewModel.ValidateException) {
            // getRouter() is used here instead of the router property that the error handlers use.
            // The cancel title is null when the fragment has no context.
            getRouter()?.showAlert(confirmImportDialogId,
                    message = ResourceMessages.formatMessage(R.string.M3028),
                    cancelButtonTitle =
                    context?.getString(R.string.dialog_button_cancel)
            )
        } catch (e: Exception) {
            importErrorHandler.invoke(e)
        }
    }
}
