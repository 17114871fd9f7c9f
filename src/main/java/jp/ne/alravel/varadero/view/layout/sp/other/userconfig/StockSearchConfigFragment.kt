/*
 * Builds the search settings screen with three sections for search history, keyword search history
 * and browsing history. Each section has a switch for saving that history and a button that
 * deletes it. onCreate registers one dialog action per history kind and keeps the returned id. The
 * matching button opens a confirm dialog under that id. The registered handler passes the dialog
 * result, a shared message and the matching clear method to handleDialogAction.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import android.os.Bundle
import android.view.ViewManager
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgFormSwitch
import jp.ne.alravel.varadero.view.mixin.addDialogAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import simplex.laguna.ui.extensions.applyDefaultDivider
import simplex.laguna.ui.utils.exclusiveOnClick

class StockSearchConfigFragment : BaseUserConfigFragment<HistorySettingsViewModel>() {
    override val vm: HistorySettingsViewModel by lazy {
        HistorySettingsViewModel()
    }

    /**
     * These ids are assigned only in onCreate, and the click handlers read them; reading one
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var deleteSearchHistoryDialogId: String
    lateinit var deleteKeywordSearchHistoryDialogId: String
    lateinit var deleteBrowsingHistoryDialogId: String

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Each action name is distinct, so each button's confirm dialog is routed to its own
        // handler. The lambda receives the dialog outcome as it.
        deleteSearchHistoryDialogId = addDialogAction("deleteSearchHistory") {
            // The clear method is passed as a reference, so it runs only when handleDialogAction
            // decides to call it. All three handlers share the message M9089.
            handleDialogAction(it, R.string.M9089, vm::clearSearchHistory)
        }
        deleteKeywordSearchHistoryDialogId = addDialogAction("deleteKeywordSearchHistory") {
            handleDialogAction(it, R.string.M9089, vm::clearKeywordHistory)
        }
        deleteBrowsingHistoryDialogId = addDialogAction("deleteBrowsingHistory") {
            handleDialogAction(it, R.string.M9089, vm::clearBrowsingHistory)
        }
    }

    override fun onLoadState(bundle: Bundle?) {
        super.onLoadState(bundle)

        useTrackScreenView(kodein, getString(R.string.tracking_title_seacrh_setting))
    }

    /**
     * The order of these calls sets the top-to-bottom order of the three sections.
     */
    override fun ViewManager.layoutBody() {
        layoutSearchHistory(this)
        layoutSearchKeywordHistory(this)
        layoutBrowsingHistory(this)
    }

    private fun layoutSearchHistory(manager: ViewManager) {
        manager.lgFormSectionHeader(R.string.user_config_header_search_history)
        manager.lgFormGroup {
            applyDefaultDivider()
            // The switch is bound to the view model's flag for saving search history.
            lgFormSwitch(R.string.user_config_label_search_history, vm.saveSearchHistoryEnabled)
        }

        manager.userConfigButtonBar(getString(R.string.user_config_label_search_history_delete)) {
            exclusiveOnClick {
                // Only the confirm dialog opens here; the history is cleared later, through the
                // handler registered under this id. Each button has its own prompt (M9086, M9087,
                // M9088).
                showConfirmDialog(deleteSearchHistoryDialogId, R.string.M9086)
            }
        }
    }

    private fun layoutSearchKeywordHistory(manager: ViewManager) {
        manager.lgFormSectionHeader(R.string.user_config_header_search_keyword_history)
        manager.lgFormGroup {
            applyDefaultDivider()
            lgFormSwitch(R.string.user_config_label_search_keyword_history, vm.saveKeywordHistoryEnabled)
        }

        manager.userConfigButtonBar(getString(R.string.user_config_label_search_keyword_history_delete)) {
            exclusiveOnClick {
                // Uses the keyword id, so confirming clears keyword history only.
                showConfirmDialog(deleteKeywordSearchHistoryDialogId, R.string.M9087)
            }
        }
    }

    private fun layoutBrowsingHistory(manager: ViewManager) {
        manager.lgFormSectionHeader(R.string.user_config_header_browsing_history)
        manager.lgFormGroup {
            applyDefaultDivider()
            lgFormSwitch(R.string.user_config_label_browsing_history, vm.saveBrowsingHistoryEnabled)
        }

        manager.userConfigButtonBar(getString(R.string.user_config_label_browsing_history_delete)) {
            exclusiveOnClick {
                // Uses the browsing id, so confirming clears browsing history only.
                showConfirmDialog(deleteBrowsingHistoryDialogId, R.string.M9088)
            }
        }
    }
}
