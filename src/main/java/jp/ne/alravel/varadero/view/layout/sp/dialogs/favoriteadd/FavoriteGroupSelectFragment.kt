/*
 * Shows a modal list of favorite groups so the user can pick one for a set of symbols, then either
 * registers the symbols there or hands the chosen group back as a result. onCreate reads the
 * router parameters into the view model and registers two callback ids, one for the name-edit
 * modal and one for the count-limit alert; both must exist before any row or OK button is tapped.
 * createView then builds the view tree by hand: a title, a header, a scrolling list built from
 * vm.favoriteGroupList, and a cancel/OK bar. Tapping a row pushes its index into
 * vm.groupIndexToRegister, which every row watches to draw its radio icon.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.extensions.applySingleLine
import jp.ne.alravel.varadero.extensions.center
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.CheckboxIconMapper
import jp.ne.alravel.varadero.view.components.toast.showToast
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit.FavoriteGroupNameEditDialogFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup.FavoriteGroupEditCell
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.newInstance
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.autoSizeText
import simplex.laguna.ui.extensions.close
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.router.numberParam
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.top
import simplex.laguna.ui.router.alert
import simplex.laguna.ui.router.returnResult
import jp.ne.alravel.varadero.view.style.contentMargin
import jp.ne.alravel.varadero.view.style.primary
import jp.ne.alravel.varadero.view.style.secondary
import simplex.laguna.ui.style.common
import simplex.laguna.ui.style.xs
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.replaceStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.backgroundExecutor
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addViewText
import simplex.laguna.ui.views.lifted
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

class FavoriteGroupSelectFragment : BaseModalFragment() {
    /**
     * The single view model shared by the layout functions, the row handlers and the callbacks
     * registered in onCreate.
     */
    val vm by newInstance { FavoriteGroupSelectViewModel(kodein) }

    /**
     * Lazy, so it is built from vm.validator on first use. Only the OK handler uses it, to show
     * errors when vm.validate() fails.
     */
    val validationErrorHandler by lazy {
        ValidationErrorHandler(vm.validator)
    }

    /**
     * Set in onCreate and passed as the callback id when the edit button routes to the name-edit
     * modal. Reading it before onCreate runs throws, because it is lateinit.
     */
    lateinit var groupNameEditModalId: String

    /**
     * Set in onCreate and passed to router.alert, so the alert's response reaches the dialog
     * action registered there.
     */
    lateinit var registeredCountLimitDialogId: String

    /**
     * A FitSizeLayout filling the host holds a rounded inner card. The four layout calls add
     * children to the card, so their call order is the order of the sections on screen.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val builder = ViewBuilder
        val container = FitSizeLayout(builder.context(ui))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(containerStyle)
        val content = YogaLayout(builder.context(container))
        content.yogaNode.flattenAllowed = true
        content.applyStyle(contentStyle)
        content.layoutTitle()
        content.layoutHeader()
        content.layoutList()
        content.layoutBottonArea()
        builder.addView(container, content)
        builder.addView(ui, container)
        return container
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bind(vm)

        // The group list is requested before the symbols, editable flag and selected index are
        // applied from the arguments.
        vm.refreshGroupList()

        ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("FavoriteGroupSelectFragment:symbolList") as? List<String>)?.let {
            // Runs only when the arguments hold a Map under lgRouterParam and its symbolList entry
            // is a List. The unchecked cast does not check element types, and if the entry is
            // missing the view model is left untouched.
            vm.symbolList.onNext(it)
        }

        ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("FavoriteGroupSelectFragment:isEditable") as? Boolean)?.let {
            // Runs only when the isEditable entry is a Boolean; otherwise the view model keeps its
            // own setting.
            vm.setEditable(it)
        }

        numberParam("currentSelectedIndex")?.let {
            // toInt truncates any fraction in the number, so 2.0 becomes index 2.
            vm.setCurrentSelectedIndex(it.toInt())
        }

        // The name-edit modal sends back the edited name. Any value that is not a String is
        // ignored. The edit button pushes editTargetIndex before routing, so that value is already
        // set when this callback runs.
        groupNameEditModalId = registerModalFragmentAction("favoriteGroupSelect:GroupNameEdit") {
            (it as? String)?.let { name ->
                vm.updateGroupName(name)
            }
        }

        // Handles the alert shown when the OK button finds the count limit reached. Only
        // DialogActionType.OK registers the favorites anyway, shows the M3011 toast and closes;
        // any other action leaves the dialog open.
        registeredCountLimitDialogId = registerDialogAction("favoriteGroupSelect:RegisteredCountLimit") {
            if (it == DialogActionType.OK) {
                vm.registerFavorites()
                activity?.let { currentActivity ->
                    showToast(currentActivity, ResourceMessages.formatResource(R.string.M3011))
                }

                close()
            }
        }
    }

    /**
     * Adds the title label to the receiver: medium label style, auto-sized text, 20dp vertical
     * margins and content-width horizontal margins.
     */
    fun ViewManager.layoutTitle() {
        val sizeRule = mergeRules(LabelStyle.medium, null)
        val titleRule = mergeRules(LabelStyle.base, LabelStyle.common, sizeRule)
        val builder = ViewBuilder
        val title: TextView = AppCompatTextView(builder.context(this))
        title.yogaNode.flattenAllowed = true
        title.applyStyle(titleRule)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(R.string.M3009)
        title.autoSizeText(true)
        title.addStyle {
            marginVertical = DimensionUtils.dip(it, 20)
            marginHorizontal = DimensionUtils.dip(it, VNViewStyle.contentMargin)
        }
        builder.addView(this, title)
    }

    /**
     * Adds the scrolling group list to the receiver. The lifted subscription is disposed with the
     * view; each row's own subscriptions go into the rowDisposables that lifted passes in.
     */
    fun ViewManager.layoutList() {
        val builder = ViewBuilder
        val scrollView: ScrollView = ObservableScrollView(builder.context(this))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.applyStyle(null)
        scrollView.yogaNode.flattenAllowed = true
        scrollView.expand()
        // Combined with expand, a zero height stops the list from sizing to its content. It takes
        // the space left between the header and the button bar and scrolls within it.
        scrollView.yogaNode.setHeight(0.0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = viewId("scroll")

        val content = YogaLayout(builder.context(scrollView))
        content.yogaNode.flattenAllowed = true
        content.applyStyle(null)
        content.lifted(vm.favoriteGroupList) { list, rowDisposables ->
            list.forEachIndexed { index, favoriteGroup ->
                layoutRow(favoriteGroup, index, rowDisposables)
            }
        }.addTo(destroyViewDisposables)
        builder.addView(scrollView, content)
        builder.addView(this, scrollView)
    }

    /**
     * Adds the column header row, with a bottom border and 5dp side padding. Its count header ends
     * contentMargin from the right edge, the same right margin the row count labels use.
     */
    fun ViewManager.layoutHeader() {
        val builder = ViewBuilder
        val row = RowContainer(builder.context(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.addStyle {
            paddingHorizontal = DimensionUtils.dip(it, 5)
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.bottom()
            border = borderBuilder.build()
            alignItems = YogaAlign.CENTER
        }

        // Spacer above the radio button column
        val spacer = YogaLayout(builder.context(row))
        spacer.yogaNode.flattenAllowed = true
        spacer.applyStyle(null)
        spacer.addStyle {
            width = DimensionUtils.dip(it, 44)
        }
        builder.addView(row, spacer)

        val groupColumn = ColumnView(builder.context(row))
        groupColumn.yogaNode.flattenAllowed = true
        groupColumn.applyStyle(null)
        groupColumn.addViewText(R.string.favorite_add_dialog_header_group)
        builder.addView(row, groupColumn)

        val countColumn = ColumnView(builder.context(row))
        countColumn.yogaNode.flattenAllowed = true
        countColumn.applyStyle(null)
        val sizeRule = mergeRules(LabelStyle.medium, null)
        val countRule = mergeRules(LabelStyle.base, LabelStyle.common, sizeRule)
        // Gravity.END right-aligns the text, like the "n/50" labels below it in the rows.
        val countLabel: TextView = AppCompatTextView(builder.context(countColumn))
        countLabel.yogaNode.flattenAllowed = true
        countLabel.applyStyle(countRule)
        countLabel.isHorizontalScrollBarEnabled = false
        countLabel.isVerticalScrollBarEnabled = false
        countLabel.setText(R.string.favorite_add_dialog_header_registered_count)
        countLabel.addStyle {
            marginRight = DimensionUtils.dip(it, VNViewStyle.contentMargin)
        }
        countLabel.gravity = Gravity.END
        builder.addView(countColumn, countLabel)
        builder.addView(row, countColumn)
        builder.addView(this, row)
    }

    /**
     * Builds one tappable row for a group and adds it to the receiver. Tapping pushes the row's
     * index into vm.groupIndexToRegister. A row is disabled when the group is full or when it is
     * the group the view model reports as current.
     */
    fun ViewManager.layoutRow(favoriteGroup: FavoriteGroup, index: Int, rowDisposables: CompositeDisposable) {
        val fullRegistered = favoriteGroup.isFullRegistered()
        // Full groups and the group the symbols already belong to cannot be chosen
        val isEnabled = !fullRegistered && favoriteGroup.groupId != vm.currentGroupId()

        val builder = ViewBuilder
        val layout: FrameLayout = MaskedFrameLayout(builder.context(this))
        layout.yogaNode.flattenAllowed = true
        layout.applyStyle(null)
        // Marks the row disabled; the tap handler attached below does not check this flag itself.
        layout.isEnabled = isEnabled
        layout.backgroundExecutor(id = "FavoriteGroupSelect:Row") {
            vm.groupIndexToRegister.onNext(index)
        }

        val row = RowContainer(builder.context(layout))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.addStyle {
            height = DimensionUtils.dip(it, 48)
            marginLeft = DimensionUtils.dip(it, VNViewStyle.contentMargin)
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.bottom()
            border = borderBuilder.build()
            alignItems = YogaAlign.CENTER
        }

        // Every row maps the same subject to its own boolean. When 3 is pushed, row 3 gets true
        // and all other rows get false, so only one radio shows as checked.
        val selectionEvents = vm.groupIndexToRegister.map { it == index }

        val radioButton = ImageViewContainer(builder.context(row), ImageResourceModel(),
                ImageView.ScaleType.FIT_CENTER)
        radioButton.yogaNode.flattenAllowed = true
        radioButton.applyStyle(null)
        radioButton.applyStyle(null)
        // The subscription goes into rowDisposables, so it ends with the row set that lifted
        // built, not with the whole view.
        selectionEvents.map(CheckboxIconMapper).subscribe {
            radioButton.vm.imageResource.onNext(it)
        }.addTo(rowDisposables)
        radioButton.addStyle {
            width = DimensionUtils.dip(radioButton.context, 20)
        }
        if (!isEnabled) {
            // Disabled rows dim the radio icon to half opacity; the name also switches to the
            // disabled text color below.
            radioButton.alpha = 0.5f
        }
        builder.addView(row, radioButton)

        val column = ColumnView(builder.context(row))
        column.yogaNode.flattenAllowed = true
        column.applyStyle(null)
        val nameSizeRule = mergeRules(LabelStyle.xs, null)
        val nameRule = mergeRules(LabelStyle.base, LabelStyle.common, nameSizeRule)
        val nameLabel: TextView = AppCompatTextView(builder.context(column))
        nameLabel.yogaNode.flattenAllowed = true
        nameLabel.applyStyle(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = favoriteGroup.name
        nameLabel.addStyle {
            marginLeft = DimensionUtils.dip(nameLabel.context, 8)
            textColorAttr = if (isEnabled) R.attr.lg_color_text else R.attr.lg_color_disabled_text
        }
        // Lets long names shrink and end with an ellipsis on one line, so the edit button and
        // count keep their widths.
        nameLabel.yogaNode.setFlexShrink(1.0f)
        nameLabel.ellipsize = TextUtils.TruncateAt.END
        nameLabel.applySingleLine(true)
        builder.addView(column, nameLabel)
        builder.addView(row, column)

        // The edit button appears only when the view model is editable.
        if (vm.isEditable()) {
            val editButton = MaskedFrameLayout(builder.context(row))
            editButton.yogaNode.flattenAllowed = true
            editButton.applyStyle(null)
            editButton.addStyle {
                width = DimensionUtils.dip(it, 44)
                alignSelf = YogaAlign.STRETCH
                alignItems = YogaAlign.CENTER
                justifyContent = YogaJustify.CENTER
            }
            // Pushes the row index as the edit target, then opens the name-edit modal over full
            // screen. The modal gets the callback id and the current name, or an empty string when
            // the name is null; its result comes back through the action registered in onCreate.
            editButton.backgroundExecutor {
                vm.editTargetIndex.onNext(index)
                val fragment = FavoriteGroupNameEditDialogFragment()
                this@FavoriteGroupSelectFragment.router?.route(fragment, mapOf(
                        "modalEventAware:callbackId" to groupNameEditModalId,
                        "groupName" to (favoriteGroup.name ?: "")
                ), ModalPresentationStyle.OVER_FULL_SCREEN)
            }

            val iconName = VaraderoFontIcons.Icon.VR_EDIT.name
            val iconStyle = FavoriteGroupEditCell.editIconStyle
            val iconRule = mergeRules(LabelStyle.base, LabelStyle.common, iconStyle)
            val iconLabel: TextView = AppCompatTextView(builder.context(editButton))
            iconLabel.yogaNode.flattenAllowed = true
            iconLabel.applyStyle(iconRule)
            iconLabel.isHorizontalScrollBarEnabled = false
            iconLabel.isVerticalScrollBarEnabled = false
            builder.addView(editButton, iconLabel)
            // The braces mark the VR_EDIT icon name as an icon token for the iconics text.
            iconLabel.setIconicsText("{$iconName}")
            builder.addView(row, editButton)
        }

        // Shows the cached symbol count over a fixed 50, so a group with 12 symbols reads "12/50".
        // The 50 is literal text and is not read from the group.
        val count = "${favoriteGroup.cachedFavoriteSymbolsCount}/50"
        val countSizeRule = mergeRules(LabelStyle.xs, null)
        val countRule = mergeRules(LabelStyle.base, LabelStyle.common, countSizeRule)
        val countLabel: TextView = AppCompatTextView(builder.context(row))
        countLabel.yogaNode.flattenAllowed = true
        countLabel.applyStyle(countRule)
        countLabel.isHorizontalScrollBarEnabled = false
        countLabel.isVerticalScrollBarEnabled = false
        countLabel.text = count
        countLabel.gravity = Gravity.END
        countLabel.addStyle {
            marginRight = DimensionUtils.dip(it, VNViewStyle.contentMargin)
            width = DimensionUtils.dip(it, 62)
            // Enabled rows use the normal text color. Disabled rows use the danger color when the
            // group is full, even if it is also the current group, and the disabled text color
            // otherwise.
            textColorAttr = if (isEnabled) R.attr.lg_color_text
            else if (fullRegistered) R.attr.lg_color_danger
            else R.attr.lg_color_disabled_text
        }
        builder.addView(row, countLabel)
        // The row sits inside the masked frame that carries the tap handler, and the frame is what
        // goes into the list.
        builder.addView(layout, row)
        builder.addView(this, layout)
    }

    /**
     * Adds the bottom bar with a top border. Cancel only closes; OK grows to fill the width left
     * over after cancel.
     */
    fun ViewManager.layoutBottonArea() {
        val builder = ViewBuilder
        val row = RowContainer(builder.context(this))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.addStyle {
            padding = DimensionUtils.dimen(it, R.dimen.lg_view_margin_large)
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.top()
            border = borderBuilder.build()
        }

        val cancelRule = VNButtonStyle.secondary
        val cancelButton = Button(builder.context(row))
        cancelButton.yogaNode.flattenAllowed = true
        cancelButton.applyStyle(null)
        cancelButton.setPadding(0, 0, 0, 0)
        cancelButton.replaceStyle(mergeRules(ButtonStyle.base, ButtonStyle.common, cancelRule))
        // Clearing the transformation method turns off the button's default all-caps text.
        cancelButton.transformationMethod = null
        cancelButton.setText(R.string.lg_ui_common_cancel)
        cancelButton.addStyle {
            marginRight = DimensionUtils.dimen(cancelButton.context, R.dimen.message_dialog_content_margin)
            paddingVertical = DimensionUtils.dip(cancelButton.context, 12)
        }
        cancelButton.backgroundExecutor {
            close()
        }
        builder.addView(row, cancelButton)

        val okRule = VNButtonStyle.primary
        val okButton = Button(builder.context(row))
        okButton.yogaNode.flattenAllowed = true
        okButton.applyStyle(null)
        okButton.setPadding(0, 0, 0, 0)
        okButton.replaceStyle(mergeRules(ButtonStyle.base, ButtonStyle.common, okRule))
        okButton.transformationMethod = null
        okButton.setText(R.string.lg_ui_common_ok)
        okButton.addStyle {
            flexGrow = 1.0f
            paddingVertical = DimensionUtils.dip(okButton.context, 12)
        }
        // Validation comes first; on failure the errors are shown and the dialog stays open. In
        // editable mode, hitting the count limit opens the alert and stays open, and that alert's
        // OK then registers through the action set up in onCreate. Otherwise an editable dialog
        // registers and shows the toast. A non-editable dialog with a current group returns the
        // selected group, or nothing if none is selected. With no current group it registers and
        // shows a centered toast. Every branch that gets past these checks ends in close.
        okButton.backgroundExecutor {
            if (!vm.validate()) {
                validationErrorHandler.showError(activity)
                return@backgroundExecutor
            }

            if (vm.isEditable()) {
                if (!vm.canRegister()) {
                    this@FavoriteGroupSelectFragment.router?.alert(registeredCountLimitDialogId,
                            message = ResourceMessages.formatResource(R.string.M3013),
                            okButtonTitle = okButton.context.getString(R.string.lg_ui_common_ok))
                    return@backgroundExecutor
                }

                vm.registerFavorites()
                activity?.let { currentActivity ->
                    showToast(currentActivity, ResourceMessages.formatResource(R.string.M3011))
                }
            } else if (vm.currentGroupId() != null) {
                vm.selectedGroup()?.let {
                    returnResult(it)
                }
            } else {
                vm.registerFavorites()
                val toast = Toast.makeText(activity, R.string.M3011, Toast.LENGTH_SHORT)
                toast.center()
                toast.show()
            }

            close()
        }
        // OK stays disabled for as long as the view model reports the group list as full; the
        // subscription is disposed with the view.
        vm.isFavoriteGroupListFull.subscribe {
            okButton.isEnabled = !it
        }.addTo(destroyViewDisposables)
        builder.addView(row, okButton)
        builder.addView(this, row)
    }

    companion object {
        /**
         * The outer container grows to fill the host and paints the dialog background color around
         * the card.
         */
        private val containerStyle: StyleRule = styleRuleOf {
            flexGrow = 1.0f
            backgroundColorAttr = R.attr.lg_color_dialog_background
        }

        /**
         * The inner card has the normal background, 8dp rounded corners, 32dp vertical margins and
         * content-width side margins, and grows to fill the container.
         */
        private val contentStyle: StyleRule = styleRuleOf {
            backgroundColorAttr = R.attr.lg_color_background
            cornerRadius = DimensionUtils.dip(it, 8).toFloat()
            marginVertical = DimensionUtils.dip(it, 32)
            marginHorizontal = DimensionUtils.dip(it, VNViewStyle.contentMargin)
            flexGrow = 1.0f
        }
    }
}
