/*
 * Shows a modal card with two tiles for backing up the user's favorites: one exports them to the
 * server and one hands the import step to the host, plus a cancel row. A tap on the export tile
 * calls exportFavorites, which builds a request, calls PriceBoardService.exportLocalData and then
 * tracks the export, shows a toast and posts CLOSE_ON_EXPORT. On failure, errorHandler turns the
 * exception type into an alert. Two of those alerts use the dialog ids that onCreate registers, so
 * onCreate must run before an export can fail; choosing OK on the retry alert runs the export
 * again.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.dao.http.PriceBoardApiException
import jp.ne.alravel.varadero.dao.http.PriceBoardService
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.DialogComponentStyle
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import kotlinx.coroutines.supervisorScope
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.defaultYogaStyle
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.IconLabelContainer
import simplex.laguna.ui.views.IconLabelUI
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.addLabelXsText
import simplex.laguna.ui.views.lgView

class FavoriteUploadDownloadFragment : BaseModalFragment() {
    /**
     * Resolved through the Kodein container by the instance() delegate when first read, not at
     * construction.
     */
    val priceBoardService: PriceBoardService by instance()
    private val trackingUtil: TrackingUtil by instance()
    /**
     * Set in onCreate and read only by the RequestException branch of errorHandler; reading it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var retryExportDialogId: String
    /**
     * Set in onCreate and read by the fallback branch of errorHandler, for any exception that is
     * not one of the three handled API types.
     */
    lateinit var closeSelfDialogId: String

    override fun createView(ui: UiHost<out Fragment>): View {
        // The outer layout grows to fill the screen, and a clear container centres a 308 x 330 dp
        // rounded card. The card packs its children at the bottom: export tile 112 + 16 dp, import
        // tile 112 + 3 dp (its margin set to 3 dp) and cancel row 52 dp. That totals 295 dp, so
        // about 35 dp stays empty at the top.
        return ui.fitSizeLayout {
            with(DialogComponentStyle) {
                mergeStyle {
                    flexGrow = 1f
                }
                lgDialogContainer(
                    background = styleOf {
                        this.backgroundColorAttr = R.attr.lg_color_clear
                    }
                ) {
                    mergeStyle {
                        alignItems = YogaAlign.CENTER
                    }
                    lgView({ YogaLayout(it) }) {
                        mergeStyle {
                            justifyContent = YogaJustify.FLEX_END
                            backgroundColorAttr = R.attr.lg_color_background
                            cornerRadius = DimensionUtils.dp(context, 10).toFloat()
                            width = DimensionUtils.dp(context, 308)
                            height = DimensionUtils.dp(context, 330)
                        }
                        laoutIconViewArea(
                            iconTitle = ResourceMessages.formatMessage(R.string.M3021),
                            iconName = VaraderoFontIcons.Icon.VR_EXPORT.name
                        ) {
                            mergeStyle {
                                alignItems = YogaAlign.CENTER
                            }
                            exclusiveOnClick {
                                exportFavorites()
                            }
                        }

                        laoutIconViewArea(
                            iconTitle = ResourceMessages.formatMessage(R.string.M3022),
                            iconName = VaraderoFontIcons.Icon.VR_IMPORT.name
                        ) {
                            mergeStyle {
                                alignItems = YogaAlign.CENTER
                                marginBottom = DimensionUtils.dp(context, 3)
                            }
                            exclusiveOnClick {
                                // Import does no work here. It only posts CLOSE_ON_IMPORT and
                                // leaves the import to whoever handles the modal event.
                                closeOnImport()
                            }
                        }

                        // The click is set on the masked frame, not the inner row, so the whole 52
                        // dp strip closes the modal.
                        MaskedFrameLayout {
                            lgView({ YogaLayout(it) }) {
                                defaultYogaStyle()
                                mergeStyle {
                                    alignItems = YogaAlign.CENTER
                                    justifyContent = YogaJustify.CENTER
                                    height = DimensionUtils.dp(context, 52)
                                    width = DimensionUtils.dp(context, 308)
                                }
                                addLabelXsText(
                                    context.getString(R.string.lg_ui_common_cancel),
                                    LabelStyle.primary + LabelStyle.fontBold
                                )
                            }
                            exclusiveOnClick {
                                closeModal()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Declared on ViewManager so it can be called inside the layout code like any other view
     * builder. requireActivity() throws if the fragment is detached, so call this only while the
     * view is being built.
     */
    fun ViewManager.laoutIconViewArea(
        iconTitle: String,
        iconName: String,
        init: IconLabelContainer.() -> Unit
    ): IconLabelContainer {
        // Bold is passed both as the IconLabelUI typeface and again in titleStyle below.
        val titleTypeface = Typeface.DEFAULT_BOLD
        val areaStyle = styleOf {
            height = DimensionUtils.dp(requireActivity(), 112)
            width = DimensionUtils.dp(requireActivity(), 272)
            marginBottom = DimensionUtils.dp(requireActivity(), 16)
            // An undefined basis, so the tile stands at its 112 dp, not at the theme's 50 dp basis.
            flexBasis = Float.NaN
            background = null
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
        val iconContainerStyle = styleOf {
            marginTop = DimensionUtils.dp(requireActivity(), 3)
            width = DimensionUtils.dp(requireActivity(), 45)
            height = DimensionUtils.dp(requireActivity(), 45)
            marginBottom = DimensionUtils.dp(it, 0)
            // No padding (the theme's icon container has 8 dp), so the glyph has the whole 45 dp box.
            padding = 0
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
        val iconStyle = styleOf {
            // The glyph size matches the 45 dp icon box, so the icon fills the box.
            fontSize = DimensionUtils.dp(requireActivity(), 45)
        }
        val titleStyle = styleOf {
            fontSize = DimensionUtils.dimen(requireActivity(), R.dimen.lg_font_size_8)
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            // Stacked heights are 3 dp icon margin + 45 dp icon + 60 dp title = 108 dp, just under
            // the 112 dp tile.
            height = DimensionUtils.dp(requireActivity(), 60)
            // The title gives way to the tile's padding and margins, so it stays inside the tile.
            flexShrink = 1f
        }
        return lgView({
            IconLabelContainer(
                it,
                IconLabelUI(
                    iconTitle,
                    iconName,
                    titleTypeface,
                    areaStyle,
                    iconContainerStyle,
                    iconStyle,
                    titleStyle,
                    3
                )
            )
        }, init)
    }

    /**
     * Every branch returns true. Each branch reads router with ?., so no alert appears while
     * router is null. Network and duplicate errors get a plain alert. A request error gets an
     * alert with a cancel button tied to the retry dialog. Any other exception gets an alert tied
     * to the close-self dialog.
     */
    private val errorHandler = { error: Exception ->
        when (error) {
            is PriceBoardApiException.NetworkException -> {
                router?.showAlert(
                    detailText = ResourceMessages.formatMessage(R.string.M3031))
            }
            is PriceBoardApiException.DuplicateException -> {
                router?.showAlert(
                    detailText = ResourceMessages.formatMessage(R.string.M3033))
            }
            is PriceBoardApiException.RequestException -> {
                router?.showAlert(
                    detailText = ResourceMessages.formatMessage(R.string.M3030),
                    dialogId = retryExportDialogId,
                    cancelText = context?.getString(R.string.dialog_button_cancel)
                )
            }
            else -> {
                router?.showAlert(
                    dialogId = closeSelfDialogId,
                    detailText = ResourceMessages.formatMessage(R.string.M3032)
                )
            }
        }
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only OK restarts the export; any other action is ignored and the alert simply closes.
        // exportFavorites starts its own coroutine, so the one launched here only makes that call.
        retryExportDialogId = registerDialogAction("retryExportDialog") {
            when (it) {
                DialogActionType.OK -> launchInMainScope { exportFavorites() }
                else -> {
                }
            }
        }

        // Any action on this alert closes the whole modal, whichever button was pressed.
        closeSelfDialogId = registerDialogAction("closeSelfDialog") {
            closeModal()
        }
    }

    fun closeOnImport() {
        postModalEvent(CloseEvent.CLOSE_ON_IMPORT)
    }

    /**
     * These are the two reasons this dialog posts through postModalEvent. The host can tell an
     * export that succeeded from a request to start an import.
     */
    enum class CloseEvent { CLOSE_ON_EXPORT, CLOSE_ON_IMPORT }

    /**
     * The catch covers the export call, tracking, toast and close event. supervisorScope keeps a
     * failure inside it from cancelling the enclosing main-scope coroutine.
     */
    fun exportFavorites() {
        launchInMainScope {
            val request = priceBoardService.generateAPI010Request(ScreenId.B030)
            supervisorScope {
                try {
                    priceBoardService.exportLocalData(request)
                    // trackExport reads strings with getString, which throws when the fragment is
                    // not attached, so tracking and the toast run before the close event is
                    // posted.
                    trackExport()
                    showToast(ResourceMessages.formatMessage(R.string.M3023))
                    postModalEvent(CloseEvent.CLOSE_ON_EXPORT)
                } catch (e: Exception) {
                    errorHandler(e)
                }
            }
        }
    }

    fun showToast(message: String) {
        // If the fragment has no activity, no toast is shown and nothing is reported.
        activity?.let { it.showProjectToast(message) }
    }

    // region: 計測関数
    private fun trackExport() =
        trackingUtil.logSelectContent(
            getString(R.string.tracking_category_favorite_backup),
            getString(R.string.tracking_action_favorite_export),
            getString(R.string.tracking_label_normal)
        )

    // endregion
}
