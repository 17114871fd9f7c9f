/*
 * Shows the user's favorite groups as swipeable pages under a view-type segment and a
 * chart-interval segment, with login, import/export, help and edit buttons on the toolbar. A
 * fragment-local selection model is bound in onCreate to a shared model looked up by a
 * fragment-bound id. Its group list feeds the pager adapter, and the shared model's current group
 * drives the toolbar title, which is shortened to fit and followed by a select icon. Modal ids are
 * registered in onCreate and passed to each modal so its result returns here, where it either
 * moves the pager or refreshes the shared model. The pager only exists once createView has run, so
 * group events and title taps rely on the view being built.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.view.globalLayouts
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.FavoriteViewType
import jp.ne.alravel.varadero.extensions.ViewPagerEvent
import jp.ne.alravel.varadero.extensions.bindViewPagerEvents
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.view.mixin.useModalFragmentMixin
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.TransitionParamHolder
import jp.ne.alravel.varadero.view.components.layoutSwipeIndicator
import jp.ne.alravel.varadero.view.components.toolbar.addEditButton
import jp.ne.alravel.varadero.view.components.toolbar.addFavoriteIOButton
import jp.ne.alravel.varadero.view.components.toolbar.addHelpButton
import jp.ne.alravel.varadero.view.components.toolbar.addLoginButton
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite.FavoriteImportFragment.ImportEvent
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite.FavoriteUploadDownloadFragment.CloseEvent
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup.GroupSelection
import jp.ne.alravel.varadero.view.mixin.bindEventAware
import jp.ne.alravel.varadero.view.mixin.useRtoasterPopupMixin
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.horizontalMargin
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.adjustSwipeSensitivity
import simplex.laguna.ui.extensions.applyElevation
import simplex.laguna.ui.extensions.lgViewId
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.style.stateStyles
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BackgroundBuilder
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.selectedValue

class FavoriteListPagerFragment : BaseFragment(), ToolbarHost, KodeinAware {

    private val trackingUtil: TrackingUtil by instance()

    /**
     * Fragment-local state: the selected view type, the chart interval and the list of favorite
     * groups shown as pages.
     */
    private val favoriteViewModel = FavoriteSelectionViewModel()

    val loginSessionHolder: LoginSessionHolder by instance()

    val sharedViewModelHolder: FavoriteSharedViewModelHolder by instance()

    private val transitionParamHolder: TransitionParamHolder by instance()

    lateinit var pager: ViewPager2

    /**
     * Resolved on first access from the holder using sharedViewModelId, so it needs that id to be
     * registered before it is read.
     */
    val sharedViewModel: FavoriteViewModel by lazy {
        sharedViewModelHolder.obtain(sharedViewModelId)
    }

    val sharedViewModelId: String by registerFragmentBoundId("FavoriteListPagerFragment:sharedViewModel")

    /**
     * Each modal id is assigned in onCreate by bindEventAware and sent to its modal as
     * "modalEventAware:callbackId", which routes that modal's events back to the matching handler;
     * reading one before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var groupEditModalId: String

    lateinit var favoriteIOModalId: String

    lateinit var favoriteImportModalId: String

    lateinit var favoriteEditModalId: String

    /**
     * Each attachToolbar call installs a fresh container here through setNewDisposable, so
     * subscriptions from an earlier toolbar attach are replaced rather than stacked.
     */
    private val toolbarDisposable = SerialDisposable()

    /**
     * Filled by bindViewPagerEvents on the pager and read by the swipe indicator laid over the
     * layout.
     */
    private val viewPagerEvents = PublishSubject.create<ViewPagerEvent>()

    /**
     * Tracking title of the selected view type, or an empty string while nothing is selected.
     */
    override val message: String get() {
        return favoriteViewModel.viewTypeSelectViewModel.selectedValue?.let(::trackingTitleFor) ?: ""
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        val disposables = toolbarDisposable.setNewDisposable()

        toolbar.addLoginButton(this, loginSessionHolder.loginState.not()).addTo(disposables)

        // The login button gets the inverted login state, while the import/export and help buttons
        // get the login state itself.
        toolbar.addFavoriteIOButton(loginSessionHolder.loginState) {
            router?.showModal("modal/favorite_io", mapOf(
                    "modalEventAware:callbackId" to favoriteIOModalId),
                    ModalPresentationStyle.OVER_FULL_SCREEN)
        }.addTo(disposables)

        addHelpButton(toolbar, loginSessionHolder.loginState,
                toolbar.context.getString(R.string.favorite_list_help_dialog_title),
                ResourceMessages.formatMessage(R.string.M3006)).addTo(disposables)

        toolbar.addEditButton {
            // Opens the edit modal for the shared model's current group; nothing happens while no
            // group has been set yet.
            sharedViewModel.favoriteGroupObservable.evaluateValue().value?.let { group ->
                router?.showModal("modal/favorite_edit", mapOf(
                        "index" to group.groupId,
                        "modalEventAware:callbackId" to favoriteEditModalId))
            }
        }

        // Combining with globalLayouts recomputes the title on every layout pass, so a width
        // change shortens it again; a missing group name becomes an empty RxOptional, which the
        // subscriber skips.
        val titleObservable = Observables.combineLatest(
                sharedViewModel.favoriteGroupObservable,
                toolbar.globalLayouts()) { optional, _ ->
            RxOptional(optional.value?.name)
        }
        // Set only when it changes: setting the title lays the toolbar out again, which would
        // compute and set it anew without end.
        titleObservable.map { RxOptional(replaceTitleIfNeed(toolbar, it.value)) }.distinctUntilChanged().subscribe(Consumer {
            it.value?.let { name ->
                setTitleWithIcon(toolbar, name)
            }
        }).addTo(disposables)

        // Tying the set to destroyViewDisposables also ends these subscriptions when the view is
        // destroyed, not only when a new toolbar is attached.
        disposables.addTo(destroyViewDisposables)

        // Tapping the title opens the group picker with the current page index; its choice comes
        // back through groupEditModalId to handleGroupEvent.
        toolbar.setOnClickListener {
            router?.showModal("modal/favorite_group_edit",
                    mapOf("modalEventAware:callbackId" to groupEditModalId,
                            "currentSelectedIndex" to pager.currentItem),
                    ModalPresentationStyle.OVER_FULL_SCREEN)
        }
    }

    /**
     * The when covers every FavoriteViewType, so a new enum value will not compile until it is
     * given a tracking title here.
     */
    private fun trackingTitleFor(type: FavoriteViewType): String {
        return when (type) {
            FavoriteViewType.SIMPLE -> getString(R.string.tracking_title_favorite_simple)
            FavoriteViewType.DETAIL -> getString(R.string.tracking_title_favorite_detail)
            FavoriteViewType.HEAT_MAP -> getString(R.string.tracking_title_favorite_heat_map)
            FavoriteViewType.CHART -> getString(R.string.tracking_title_favorite_chart)
        }
    }

    /**
     * Selected jumps straight to the chosen group's page. Cleared remembers the group on the
     * current page, publishes the default groups, then reads the list again to find that group by
     * groupId. For example, if page 2 showed group X and X is now at index 0, the pager moves to
     * 0; if X is still at 2, moving the pager would not change the page, so X is handed to the
     * shared model directly. If X is gone or no page was showing, nothing more happens.
     */
    private fun handleGroupEvent(event: GroupSelection) {
        when (event) {
            is GroupSelection.Selected -> {
                val selected = event.group
                val index = favoriteViewModel.favoriteGroups.someValue.indexOf(selected)
                pager.setCurrentItem(index, false)
            }
            is GroupSelection.Unselected -> Unit
            is GroupSelection.Cleared -> {
                val selected = pager.currentItem
                val group = favoriteViewModel.favoriteGroups.someValue.getOrNull(selected)
                favoriteViewModel.publishDefaultGroup()
                if (group == null) {
                    return
                }
                val index = favoriteViewModel.favoriteGroups.someValue.indexOfFirst {
                    it.groupId == group.groupId
                }
                if (index < 0) {
                    return
                }
                if (index == selected) {
                    sharedViewModel.setFavoriteGroup(favoriteViewModel.favoriteGroups.someValue[index])
                } else {
                    pager.setCurrentItem(index, false)
                }
            }
        }
    }

    // Shortens the title, keeping a truncation mark, until it fits the space left beside the toolbar buttons.
    private fun replaceTitleIfNeed(toolbar: Toolbar, correctTitle: String?): String? {
        // Null means there is no title to show; the subscriber ignores it, so the toolbar keeps
        // its previous title.
        if (context == null || correctTitle == null) {
            return null
        }

        // Available width is the window width minus 150 dp for the buttons and minus the
        // horizontal margin on both sides. For example, at density 3 on a 1080 px window with a 16
        // dp margin, 1080 - 450 - 96 = 534 px; a width of zero or less gives null.
        return activity?.window?.decorView?.width?.minus(requireActivity().dip(150))?.minus(
                requireActivity().dip(VNViewStyle.horizontalMargin) * 2)?.takeIf {
            it > 0
        }?.let { maxWidth ->
            val titleTextView = toolbar.children.mapNotNull { it as? TextView }.firstOrNull()
            titleTextView?.let { view ->
                val bound = Rect()
                view.paint.getTextBounds(correctTitle, 0, correctTitle.length, bound)
                if (bound.width() <= maxWidth) {
                    correctTitle
                } else {
                    val truncationChar = getString(R.string.favorite_list_title_truncation_char)
                    // Starting from the full title plus the mark, the character just before the
                    // mark is removed and the text measured again until it fits, e.g. "ABCDEF…"
                    // becomes "ABCDE…", then "ABCD…".
                    val title = StringBuilder(correctTitle + truncationChar)
                    while (bound.width() > maxWidth) {
                        title.deleteCharAt(title.lastIndex - truncationChar.length)
                        view.paint.getTextBounds(title.toString(), 0, title.length, bound)
                    }
                    title.toString()
                }
            }
        }
    }

    /**
     * Shows the title followed by the theme's select icon as an inline image, sized to a square
     * the size of font level 5; if the drawable cannot be loaded the title is left unchanged.
     */
    private fun setTitleWithIcon(toolbar: Toolbar, title: String) {
        val themeColorSelectDrawable = when (ApplicationProperty.appThemeColor) {
            AppThemeColorType.LIGHT -> R.drawable.ic_select_light
            AppThemeColorType.DARK -> R.drawable.ic_select_dark
        }

        val selectIcon = toolbar.context.getDrawable(themeColorSelectDrawable) ?: return

        val iconWidth = requireActivity().dimen(R.dimen.lg_font_size_5)
        val iconHeight = requireActivity().dimen(R.dimen.lg_font_size_5)
        selectIcon.setBounds(0, 0, iconWidth, iconHeight)

        val imageSpan = ImageSpan(selectIcon)
        // The trailing space is the single character that the image span covers, at index
        // title.length.
        val ss = SpannableString("$title ")
        ss.setSpan(imageSpan, title.length, title.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        toolbar.title = ss
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The binding lives in destroyDisposables, so it lasts for the whole fragment and survives
        // view recreation.
        favoriteViewModel.bindSharedViewModel(sharedViewModel).addTo(destroyDisposables)

        groupEditModalId = bindEventAware("groupEdit") { event ->
            (event as? GroupSelection)?.let {
                handleGroupEvent(it)
            }
        }

        // Only a close that asks for import opens the full-screen import modal, whose result comes
        // back through favoriteImportModalId; other close events are ignored.
        favoriteIOModalId = bindEventAware("favoriteIOModal") { event ->
            (event as? CloseEvent)?.takeIf {
                it == CloseEvent.CLOSE_ON_IMPORT
            }?.let {
                launchInMainScope {
                    router?.showModal("modal/favorite_import",
                            mapOf("modalEventAware:callbackId" to favoriteImportModalId),
                            ModalPresentationStyle.FULL_SCREEN)
                }
            }
        }

        // Only a successful import reloads the shared favorites.
        favoriteImportModalId = bindEventAware("favoriteImportModal") { event ->
            (event as? ImportEvent)?.takeIf {
                it == ImportEvent.IMPORT_SUCCESS
            }?.let {
                sharedViewModel.refresh()
            }
        }

        // Any event from the edit modal reloads the shared favorites.
        favoriteEditModalId = bindEventAware("favoriteEditModal") {
            sharedViewModel.refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A view type handed over by the previous screen is applied before the view is built, so
        // the segment starts on it; values of any other type are ignored.
        transitionParamHolder.consume(TransitionParamHolder.Key.FAVORITE_VIEW_TYPE)?.let {
            if (it is FavoriteViewType) {
                favoriteViewModel.viewTypeSelectViewModel.updateSelected(it)
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Builds a column of the view-type segment, the interval segment and the pager, which takes
     * the remaining height through flexGrow.
     */
    override fun createView(ui: UiHost<out Fragment>): FitSizeLayout {
        val containerStyle = ViewStyle.fragmentContainer
        val layout = FitSizeLayout(UiInternals.getContext(ui))
        yogaNode(layout).flattenAllowed = true
        layout.applyStyle(containerStyle)
        layout.applyElevation()

        val viewTypeSegment = SegmentPresenter(UiInternals.getContext(layout),
                SegmentUI(favoriteViewModel.viewTypeSelectViewModel))
        yogaNode(viewTypeSegment).flattenAllowed = true
        viewTypeSegment.applyStyle(null)
        viewTypeSegment.style {
            paddingHorizontal = viewTypeSegment.context.dip(16)
            paddingVertical = viewTypeSegment.context.dip(12)
            background = BackgroundBuilder(viewTypeSegment.context).apply {
                roundCorners()
                addBorder()
            }.build()
        }
        UiInternals.addView(layout, viewTypeSegment)

        val intervalSegment = SegmentPresenter(UiInternals.getContext(layout),
                SegmentUI(favoriteViewModel.intervalTypeSelectViewModel))
        yogaNode(intervalSegment).flattenAllowed = true
        intervalSegment.applyStyle(null)
        intervalSegment.style {
            paddingHorizontal = intervalSegment.context.dip(12)
            paddingVertical = intervalSegment.context.dip(5)
            background = BackgroundBuilder(intervalSegment.context).apply {
                roundCorners()
                addBorder()
            }.build()
        }

        val labelNormalStyle = styleOf {
            typeface = Typeface.DEFAULT
        }
        // The same style is passed for both label arguments, so both use the default typeface.
        intervalSegment.ui.updateLabelStyles(labelNormalStyle, labelNormalStyle)

        // Interval buttons are clear when unselected and primary-colored when selected, 24 dp
        // high, 55 dp wide by default, able to shrink but not grow.
        intervalSegment.ui.setButtonStyle(styleOf {
            stateStyles = StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_selected), styleOf {
                    backgroundColorAttr = R.attr.lg_color_clear
                })
                add(intArrayOf(android.R.attr.state_selected), styleOf {
                    backgroundColorAttr = R.attr.lg_color_primary
                })
            }
            height = intervalSegment.context.dip(24)
            flexGrow = 0f
            flexBasis = intervalSegment.context.dip(55).toFloat()
            flexShrink = 1f
            cornerRadius = intervalSegment.context.dip(12).toFloat()
        })

        intervalSegment.ui.setLabelStyle(styleOf {
            stateStyles = StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_selected), styleOf {
                    textColorAttr = R.attr.lg_color_primary_text
                })
                add(intArrayOf(android.R.attr.state_selected), styleOf {
                    textColorAttr = R.attr.lg_color_primary_invert
                })
            }
        })

        // The container drops its background and uses SPACE_BETWEEN to spread the fixed-width
        // buttons across the row.
        intervalSegment.ui.containerView.addStyle(styleOf {
            background = null
            justifyContent = YogaJustify.SPACE_BETWEEN
        })

        // The interval segment is only shown for the chart view type.
        favoriteViewModel.viewTypeSelectViewModel.selected.map {
            it.value == FavoriteViewType.CHART
        }.startWith(false).subscribe(intervalSegment.yogaVisibility()).addTo(destroyViewDisposables)
        UiInternals.addView(layout, intervalSegment)

        val viewPager = ViewPager2(UiInternals.getContext(layout))
        yogaNode(viewPager).flattenAllowed = true
        viewPager.applyStyle(null)
        viewPager.style {
            flexGrow = 1f
        }
        viewPager.id = lgViewId("FavoriteListFragment.viewPager")

        val pagerAdapter = FavoriteListPagerAdapter(this)
        // Each new group list goes to the adapter; the subscription ends with the view, before the
        // adapter is detached in onDestroyView.
        favoriteViewModel.favoriteGroups.subscribe(pagerAdapter::updateFavoriteGroups)
                .addTo(destroyViewDisposables)

        viewPager.adapter = pagerAdapter

        viewPager.bindViewPagerEvents(viewPagerEvents)

        // A factor of 1.5 is applied to how easily a horizontal swipe changes pages.
        viewPager.adjustSwipeSensitivity(1.5f)
        UiInternals.addView(layout, viewPager)
        // From here on, handleGroupEvent and the title tap can use the pager.
        pager = viewPager

        layout.layoutSwipeIndicator(viewPagerEvents).addTo(destroyViewDisposables)
        UiInternals.addView(ui, layout)
        return layout
    }

    override fun onResume() {
        super.onResume()

        // Subscribed on every resume and disposed on pause, so each return to the screen tracks
        // again, and switching view types logs a screen view only when the type actually changes.
        val screenViewTracking = favoriteViewModel.viewTypeSelectViewModel.selected.distinctUntilChanged().subscribe(Consumer {
            it.value?.let {
                trackingUtil.logScreenView(trackingTitleFor(it), javaClass.simpleName)
            }

        })
        screenViewTracking.addTo(pauseDisposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the destroyed pager no longer holds on to it or to this
        // fragment.
        pager.adapter = null
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Installs the modal presentation and popup mixins when state is loaded, using the
        // fragment's lifecycle mixin and router.
        useModalFragmentMixin(rxLifecycleMixin, router)
        useRtoasterPopupMixin()
    }
}
