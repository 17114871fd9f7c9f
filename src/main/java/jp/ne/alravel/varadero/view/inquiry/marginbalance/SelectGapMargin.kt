package jp.ne.alravel.varadero.view.inquiry.marginbalance

/** The summary search form's model, under the name its semi-modal screen uses. */
typealias MarginBalanceSummarySearchConfigViewModel = MarginBalanceSearchFormViewModel

/** The summary display option model, under the name its config screen uses. */
typealias MarginBalanceSummaryConfigViewModel = MarginBalanceSummaryOptionsModel

/** Index of the checked display option row. */
internal val MarginBalanceSummaryOptionsModel.selectedIndex: io.reactivex.subjects.BehaviorSubject<Int>
    get() = selectedIndexSubject

/** The image a radio row shows (checked or not). */
internal val simplex.laguna.ui.views.ImageResourceModel.checkState:
        io.reactivex.subjects.BehaviorSubject<simplex.laguna.core.rx.RxOptional<Int>>
    get() = imageResource

/** Body text size of a config row title. */
internal val simplex.laguna.ui.style.styles.LabelStyle.body: simplex.laguna.ui.style.StyleRule
    get() = size5

/** Default text colour of a config row title. */
internal val simplex.laguna.ui.style.styles.LabelStyle.expanded: simplex.laguna.ui.style.StyleRule
    get() = default

/** The individual balance row, under the name the balance list screen uses. */
typealias MarginBalanceRowView = MarginBalanceListCell

/** The summary balance row, under the name the balance list screen uses. */
typealias MarginBalanceSummaryRowView = MarginBalanceSummaryCell

/** Enables the picker button while the stream emits true. */
internal fun simplex.laguna.ui.views.select.PickerButtonPresenter<*>.rxPickerButtonEnable() = createSelectionConsumer()
