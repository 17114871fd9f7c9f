/*
 * Builds a modal screen for editing a saved stock search condition: a name field bound two-way to
 * the view model, labels for the saved name, search type and condition summary, and delete and
 * save buttons. onCreate loads the StockSearchConditionData from the router arguments into the
 * view model and registers the delete confirmation dialog. Save validates first and reports
 * failures through the validation handler. A successful save, or a delete confirmed with OK, posts
 * a modal event with the matching action type. The dialog ID set in onCreate must exist before the
 * delete button shows the alert.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.saved

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.models.extensions.searchConditionName
import jp.ne.alravel.varadero.models.extensions.searchType
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForDefaultClosable
import jp.ne.alravel.varadero.view.mixin.useDialogMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.application.mixin.useAPIMixin
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.extensions.setMaxLength
import simplex.laguna.ui.mixin.ViewModelMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.bindAutoHideKeyboard
import simplex.laguna.ui.rx.bindTwoWayText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.addFocusableEmptyView
import simplex.laguna.ui.views.addLabelText
import simplex.laguna.ui.views.column
import simplex.laguna.ui.views.columnView
import simplex.laguna.ui.views.lgDoLayout
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.maskedFrame
import simplex.laguna.ui.views.plainButton
import simplex.laguna.ui.views.plainText
import simplex.laguna.ui.views.row
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import simplex.laguna.ui.style.border
import simplex.laguna.ui.style.paddingVertical
import simplex.laguna.ui.style.backgroundColor
import simplex.laguna.ui.style.paddingAll
import simplex.laguna.ui.style.gravity
import simplex.laguna.ui.style.fontSize
import simplex.laguna.ui.style.flexGrow
import simplex.laguna.ui.style.marginBottom
import simplex.laguna.ui.style.marginHorizontal
import simplex.laguna.ui.style.marginVertical
import simplex.laguna.ui.style.justifyContent

class SavedConditionEditFragment :
  BaseModalFragment(),
  ToolbarHost {
  /** ViewModel */
  val vm: SearchConditionEditViewModel by newInstance { SearchConditionEditViewModel(requireContext(), kodein) }

  /**
   * Validation
   */
  val validationErrorHandler: ValidationErrorHandler by lazy { ValidationErrorHandler(vm.validator) }

  /**
   * レイアウト構築.
   */
  override fun createView(ui: UiHost<out Fragment>): View {
    // The outer style draws thin top and bottom border edges and pads vertically by the same thin
    // border width dimension.
    return ui.lgDoLayout(ViewStyle.fragmentContainer) {
      // 枠線
      style {
        paddingVertical(this@lgDoLayout.context.dimen(R.dimen.lg_border_width_thin))
        border(BorderStyle.builder(it).apply {
          topEdge()
          bottomEdge()
          thinWidth()
        }.build())
      }

      /**
       * Layout: 各要素
       */
      column {
        style {
          marginHorizontal(it.dip(VNViewStyle.margin))
        }
        addFocusableEmptyView()

        row {
          style {
            // marginBottom follows marginVertical, so if later rules win, the top margin stays
            // 16dp and the bottom becomes 26dp.
            marginVertical(it.dip(16))
            marginBottom(it.dip(26))
          }
          plainText {
            setSingleLine(true)
            setStyle(styleOfAll(EditTextStyle.textRule, EditTextStyle.mediumSizeRule, null))
            setFlexShrink()
            inputType = InputType.TYPE_CLASS_TEXT

            // Hides the soft keyboard whenever the fragment's hide-keyboard signal fires.
            bindAutoHideKeyboard(hideKeyboardSignal())

            // 入力制限文字数
            setMaxLength(10)
            // The hint text comes from message M4001; the typed name is capped at 10 characters,
            // single-line plain text.
            hint = ResourceMessages.formatMessage(R.string.M4001)

            // 検索名の双方向バインド
            bindTwoWayText(vm.nameSubject)
          }
        }

        // Bold label showing the saved condition's name; the subscription is disposed with
        // destroyDisposables when the view is destroyed.
        row {
          style {
            marginBottom(it.dip(8))
          }

          // 検索名ラベル
          lgLabelXXS(LabelStyle.fontBold) {
            // バインド
            vm.searchCondition.searchConditionName.mapDefault().subscribe(textWithLayout()).addTo(destroyDisposables)
          }
        }

        // Shows the search type enum formatted as display text using the current context.
        row {
          style {
            marginBottom(it.dip(8))
          }

          // 検索種別ラベル
          lgLabelXXS(null) {
            // バインド
            vm.searchCondition.searchType.enumFormat(context).mapDefault().subscribe(textWithLayout()).addTo(destroyDisposables)
          }
        }

        // Condition summary row: if the data or its condition is null, the default label string is
        // shown instead, and long text is cut with an ellipsis at the end.
        row {
          style {
            marginBottom(it.dip(14))
          }

          // 項目名
          addLabelText(context.getString(R.string.search_saved_condition_label_condition))

          columnView {
            lgLabelXXS(null) {
              // 末尾を省略表示
              ellipsize = TextUtils.TruncateAt.END

              // 保存された内容を表示
              vm.searchCondition
                .mapOptional { data ->
                  data?.condition?.getDisplayConditionString(context)
                }
                .mapDefault(context.getString(R.string.search_saved_condition_label_condition_default))
                .subscribe(textWithLayout())
                .addTo(destroyDisposables)
            }
          }
        }

        row {
          style {
            // FLEX_END pushes the delete control to the right edge of the row.
            justifyContent(YogaJustify.FLEX_END)
            marginBottom(it.dip(16))
          }

          // A transparent frame with 8dp padding makes the danger-styled label act as the delete
          // button.
          maskedFrame {
            style {
              backgroundColor(Color.TRANSPARENT)
              paddingAll(it.dip(8))
            }

            lgLabelXXS(LabelStyle.danger) {
              setText(R.string.search_saved_condition_button_delete)
              style {
                gravity(Gravity.CENTER)
              }
            }

            // 削除ボタン
            exclusiveOnClick {
              // Only opens the confirmation; the actual delete runs from the dialog callback
              // registered in onCreate.
              showDeleteConfirmDialog()
            }
          }

        }

        row {
          val saveLabelText = context.getString(R.string.search_saved_condition_button_save)

          // 保存ボタン
          plainButton(saveLabelText, ButtonStyle.primaryButton) {
            style {
              fontSize(it.dimen(R.dimen.lg_font_size_7))
              // flexGrow 1 lets the save button stretch across the row.
              flexGrow(1f)
            }

            exclusiveOnClick {
              onSaveClicked()
            }
          }
        }
      }
    }
  }

  override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
    // Sets up the toolbar in its default closable form.
    customizeToolbarForDefaultClosable(toolbar)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Hooks the view model's state into the fragment before the arguments below push a condition
    // into it.
    ViewModelMixin.keepAndSubscribeState(this, vm)

    // SearchConditionDataを取得
    ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("searchConditionData") as? StockSearchConditionData)?.let {
      // The data is read from the lgRouterParam map under searchConditionData; if the argument,
      // the map or the cast is missing, setSearchCondition is skipped and the view model keeps its
      // initial state.
      vm.setSearchCondition(it)
    }

    // The returned ID is stored for showDeleteConfirmDialog; only DialogActionType.OK triggers
    // deletion, so cancelling does nothing.
    deleteDialogId = registerDialogAction("savedConditionDelete") {
      if (it == DialogActionType.OK) {
        // 削除する
        onDeleteClicked()
      }
    }
  }

  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    // The API, Rx lifecycle and screen-view tracking mixins are attached when state loads, with
    // the tracking title from resources.
    useAPIMixin()
    useRxLifecycleMixin()
    useTrackScreenView(kodein, getString(R.string.tracking_title_search_saved_edit))
  }

  /** Dialog ID: 削除 */
  private lateinit var deleteDialogId: String

  // 保存時（＝作成時・更新時）
  private fun onSaveClicked() {
    if (!vm.isValid()) {
      // Dispatches the validator's current errors to the activity and returns without saving.
      validationErrorHandler.dispatchCurrent(activity)
      return
    }
    if (vm.save()) {
      // SAVE is posted only when vm.save() reports success; a false result leaves the modal open
      // with no event.
      postModalEvent(SavedConditionEditActionType.SAVE)
    }
  }

  // 削除時
  private fun onDeleteClicked() {
    // The condition is deleted and DELETE posted only for valid data; otherwise the confirmed delete has no visible effect.
    if (vm.isDataValid() && vm.delete()) {
      postModalEvent(SavedConditionEditActionType.DELETE)
    }
  }

  // 削除確認ダイアログの表示
  private fun showDeleteConfirmDialog() {
    // If no router is found, no alert appears; a null context leaves the cancel title null while
    // still using the registered delete dialog ID.
    getRouter()?.showAlert(deleteDialogId, message = ResourceMessages.formatMessage(R.string.M4003), cancelButtonTitle = context?.getString(R.string.lg_ui_common_cancel))
  }

}
