/*
 * Modal settings screen where the user picks three market index symbols through picker buttons
 * backed by one MarketIndexSettings instance. onCreate registers the settings as Rx state and
 * loads the stored selections. createView builds a styled form with one picker per model, and each
 * picker opens ProjectSingleSelectFragment. The unsaved-changes hooks delegate to
 * MarketIndexSettings.hasChanges, and clearChanges saves only when something differs, then closes
 * the modal.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.mypageconfig

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.FormPickerButton
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForConfigurationClosableModal
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.KodeinAware
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.addPicker

class MyPageConfigFragment : BaseFragment(), ToolbarHost, UnsavedChangesHost, KodeinAware {

    /**
     * Fragment-bound id whose value is also returned as dialogTitle.
     */
    private val closeModalId = registerFragmentBoundId("closeModal")
    override val dialogTitle: String
        get() = closeModalId.value

    val marketIndexSettings = MarketIndexSettings()

    /**
     * Adds a picker bound to one model. num makes the view id distinct per picker, for example
     * marketIndex_2 for the second one, and that id is passed to showPicker together with this
     * fragment.
     */
    private fun ViewManager.addMarketIndexPicker(model: MarketIndexSelectModel, @StringRes titleRes: Int, num: Int) {
        addPicker(
            model,
            pickerFactory = {
                FormPickerButton<Symbol>(it, titleRes, 160)
            },
            onClick = {
                id = this@MyPageConfigFragment.getLgViewId("marketIndex_$num")
                showPicker(this@MyPageConfigFragment, id, ProjectSingleSelectFragment::class.java)
            }
        )
    }

    override fun createView(ui: UiHost<Fragment>): View {
        val rule = ViewStyle.fragmentContainer
        val context = ViewBuilder.getContext(ui)
        val layout = FitSizeLayout(context)
        layout.getYogaNode().flattenAllowed = true

        layout.mergeStyle(rule)

        // 表示
        layout.mergeStyleWith { styleContext ->
            backgroundColorAttr = R.attr.lg_color_background_secondary
            val borderBuilder = BorderStyle.builder(styleContext)
            borderBuilder.topEdge()
            borderBuilder.thinWidth()
            border = borderBuilder.build()
        }

        layout.lgFormSectionHeader(R.string.my_page_config_header_market_index)
        // The order of these three calls sets the on-screen order of pickers 1 to 3.
        layout.lgFormGroup {
            addMarketIndexPicker(marketIndexSettings.indexOneModel, R.string.my_page_config_label_market_index_1, 1)
            addMarketIndexPicker(marketIndexSettings.indexTwoModel, R.string.my_page_config_label_market_index_2, 2)
            addMarketIndexPicker(marketIndexSettings.indexThreeModel, R.string.my_page_config_label_market_index_3, 3)
        }
        ViewBuilder.addView(ui, layout)
        return layout
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        customizeToolbarForConfigurationClosableModal(toolbar)
    }

    /**
     * Persists the selections only when they differ from the baseline loaded in onCreate, then
     * closes the modal in either case.
     */
    override fun clearChanges() {
        val marketIndexChanges = marketIndexSettings.hasChanges()
        if (marketIndexChanges) marketIndexSettings.saveSelections()
        closeModal()
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerRxStateViewModel(marketIndexSettings)
        // Runs once per fragment creation and sets the baseline that hasChanges compares against.
        marketIndexSettings.loadSelections()
    }

    /**
     * Becomes true as soon as any picker's selection differs from what was loaded.
     */
    override fun hasUnsavedChanges(): Boolean {
        return marketIndexSettings.hasChanges()
    }

    override fun onLoadState(savedState: Bundle?) {
        super.onLoadState(savedState)
        // Reports a screen view under the tracking title string whenever state is loaded.
        useTrackScreenView(kodein, getString(R.string.tracking_title_home_top_config))
    }
}
