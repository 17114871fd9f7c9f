/*
 * Shows the saved stock search history as a list and turns a tap on an entry into navigation. The
 * view model supplies the cell models, and onResume reloads them, then subscribes to cell taps and
 * to login changes. A tap on an enabled cell saves its condition and opens either the theme screen
 * or the search result screen. A tap on a disabled cell asks the user to log in instead. Login
 * changes rebuild every cell so that its enabled flag matches the new state.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.history

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.ThemeSearchCondition
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.containers.fitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dimenPixels
import simplex.laguna.ui.util.dpIntToPixels
import simplex.laguna.ui.util.dpToPixels
import simplex.laguna.ui.views.list.bindingListView

class SearchHistoryFragment : BaseFragment(), KodeinAware {
    /**
     * A new view model is created for this fragment, with the fragment's own kodein passed in.
     */
    val vm: SearchHistoryViewModel by newInstance { SearchHistoryViewModel(kodein) }
    val loginSessionHolder: LoginSessionHolder by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm)
    }

    override fun onLoadState(savedState: Bundle?) {
        super.onLoadState(savedState)

        useTrackScreenView(kodein, context?.getString(R.string.tracking_title_search_history))
    }

    override fun createView(ui: UiHost<Fragment>): View {
        return ui.fitSizeLayout(ViewStyle.fragmentContainer) {
            // Top padding equal to the thin border width keeps the list from drawing over the top
            // border line.
            mergeStyleWith {
                val borderWidth = context.dimenPixels(R.dimen.lg_border_width_thin)
                setPaddingTop(borderWidth)
                setBorder(BorderStyle.builder(it)
                        .topEdge()
                        .withColor(R.attr.lg_color_border)
                        .thinWidth()
                        .build()
                )
            }
            layoutListView()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume picks up entries saved elsewhere and reads the login state at
        // that moment.
        vm.loadHistory()

        // Both subscriptions go into pauseDisposables, since this method subscribes again each
        // time the fragment resumes.
        vm.historyList.cellEvents
                .asRxOptional { it.target as? SearchHistoryConditionCellModel }
                .unwrap()
                .subscribe {
                    // An entry whose condition is null is ignored silently.
                    val condition = it.model.condition ?: return@subscribe

                    // The enabled flag was computed by the view model's factory from the condition
                    // and the login state.
                    if (it.enabled) {
                        // The condition is saved before navigating, through
                        // StockSearchHistory.saveConditionIfEnabled.
                        vm.saveSearchCondition(condition)

                        // Theme conditions open the theme screen with the theme id and the whole
                        // history entry; every other condition opens the result screen with only
                        // the condition.
                        if (condition is ThemeSearchCondition) {
                            val history = it.model
                            router?.navigate(
                                    this,
                                    "nav/search/theme",
                                    mapOf(
                                            "themeDetailId" to condition.themeId,
                                            "searchHistory" to history
                                    )
                            )
                        } else {
                            router?.navigate(
                                    this,
                                    "nav/search_result/result",
                                    mapOf("searchCondition" to condition)
                            )
                        }
                    } else {
                        // A disabled cell never navigates; it shows the login snackbar instead.
                        showLoginSnackbar()
                    }
                }
                .addTo(pauseDisposables)

        // Rebuild the cells so their enabled state follows the current login state
        loginSessionHolder
                .observeLogin()
                .subscribe { isLogin ->
                    vm.historyList.items = vm.historyList.items.map {
                        // Each cell's history entry is reused as it is, so only the enabled flag
                        // changes and the list keeps its last loaded order.
                        SearchHistoryViewModel.CellModelFactory.createCellModel(
                                it.model,
                                isLogin
                        )
                    }
                }
                .addTo(pauseDisposables)
    }

    fun ViewManager.layoutListView() {
        val listViewModel = vm.historyList
        // 75 dp converted to pixels for the current screen density.
        val tableWidth = requireActivity().dpToPixels(75f)
        bindingListView<SearchHistoryConditionCell>(listViewModel, tableWidth) {
            // A zero height plus flex grow makes the list fill the space left in the container
            // rather than size itself to its content.
            getYogaNode().setHeight(0f)
            setFlexGrow()
            bindLifecycle(this@SearchHistoryFragment)
            id = getLgViewId("listViewCondition")

            addDivider(context.dimenPixels(R.dimen.lg_border_width_thin), context.getColorFromTheme(R.attr.lg_color_border), context.dpIntToPixels(VNViewStyle.margin))
            // This message is shown when the history list has no items.
            bindingListAdapter.setEmptyMessage(getString(R.string.M4061))
        }
    }
}
