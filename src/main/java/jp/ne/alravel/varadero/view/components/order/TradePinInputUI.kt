/*
 * Builds the trade PIN entry block for order dialogs. It lays out an optional separator header,
 * then one form row holding a password field, a "save" label and a save switch. The field is bound
 * to vm.tradePinSubject and vm.visibleSubject. The label's opacity and the switch's enabled state
 * both follow whether that PIN text is non-empty, and the switch is linked both ways with
 * vm.saveTradePinEnabled. Every subscription goes into the one shared `disposable`. pinInput is
 * only assigned inside createView, so bindWhenResumed and the "unfocus" event only reach the field
 * after createView has run.
 */
package jp.ne.alravel.varadero.view.components.order

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.lgPasswordFieldWithVisibleControl
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderLayouts
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.hideSoftKeyboard
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.rx.bindAutoHideKeyboard
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addSeparator

/**
 * 取引暗証番号入力UI
 * 暗証番号入力フィールド、表示切替、保存機能を提供
 */
class TradePinInputUI(
    val vm: TradePinInputViewModel = TradePinInputViewModel(),
    private val hasHeader: Boolean = true
) : ViewProvider<BaseLGView>,
    BaseOrderLayouts, DisposeBagHolder{

    /**
     * Owns every subscription made in createView, including the ones handed to the password field,
     * so disposing it ends all bindings and the vm event listener together.
     */
    override val disposable = CompositeDisposable()

    // 暗証番号入力用EditText
    private var pinInput: EditText? = null

    /**
     * Subscribes to vm.tradePinEvents before any view exists, but clearFocusAndHideKeyboard
     * tolerates a null pinInput. Only the "unfocus" string is acted on; any other event value is
     * ignored.
     */
    override fun createView(ui: UiHost<out BaseLGView>): View {
        // ViewModelのイベントを監視
        vm.tradePinEvents.subscribe { event ->
            when (event) {
                "unfocus" -> {
                    // フォーカスを外してキーボードを隠す
                    clearFocusAndHideKeyboard()
                }
            }
        }.addTo(disposable)

        val layout = YogaLayout(ViewBuilder.getContext(ui))
        layout.yogaNode.flattenAllowed = true
        layout.mergeStyle(null)

        // Inside this block the receiver is layout, so unqualified calls such as layoutSpace,
        // layoutFormRow and yogaVisibility() resolve against it.
        with(layout) {
            // The separator and the 16dp gap are added only when hasHeader is true, which is the
            // constructor default.
            if (hasHeader) {
                addSeparator(style = OrderViewStyle.separatorStyle)
                layoutSpace(context.dip(16))
            }

            // 暗証番号ラベル
            layoutFormRow(
                context.getString(R.string.stock_order_label_pin),
                titleContainerStyle = styleOf {
                    // A zero top margin with centered justification keeps the PIN label vertically
                    // centered against the taller input row.
                    marginTop = it.dip(0)
                    justifyContent = YogaJustify.CENTER
                }
            ) {
                // 横並びレイアウト（暗証番号入力 + 保存ラベル + 保存スイッチ）
                val row = RowContainer(ViewBuilder.getContext(this))
                row.yogaNode.flattenAllowed = true
                row.mergeStyle(null)
                row.mergeStyleWith {
                    alignItems = YogaAlign.CENTER
                    marginLeft = it.dip(8)
                }

                // カスタムEditText：表示切替機能付き
                pinInput = row.lgPasswordFieldWithVisibleControl(
                    password = vm.tradePinSubject,
                    passwordVisible = vm.visibleSubject,
                    containerInit = {
                        mergeStyleWith {
                            // With grow 1, shrink 1 and basis 0, the field takes whatever width is
                            // left after the save label and switch, and it gives up width first
                            // when the row is narrow.
                            flexGrow = 1f
                            flexShrink = 1f
                            flexBasis = 0f
                            marginRight = it.dip(16)
                        }
                    },
                    editTextInit = {
                        mergeStyleWith {
                            applyRule(LabelStyle.size8, it)
                        }
                    },
                    disposable = disposable
                )

                // 暗証番号入力有無の監視用Observable
                val hasTradePinInput = vm.tradePinSubject.map { it.isNotEmpty() }

                // 保存ボタン
                val saveButtonRules = styleOfAll(LabelStyle.size8, null)
                val saveButtonTextStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, saveButtonRules)
                val saveButton = AppCompatTextView(ViewBuilder.getContext(row))
                saveButton.yogaNode.flattenAllowed = true
                saveButton.mergeStyle(saveButtonTextStyle)
                saveButton.isHorizontalScrollBarEnabled = false
                saveButton.isVerticalScrollBarEnabled = false
                saveButton.setText(R.string.stock_order_label_pin_save)
                saveButton.mergeStyleWith {
                    marginRight = it.dip(4)
                }

                // 暗証番号入力有無に応じて不透明度を切り替える
                hasTradePinInput
                    .subscribe { hasInput ->
                        saveButton.mergeStyleWith {
                            // Traced example: an empty PIN maps to false and gives alpha 0.5, and
                            // typing "1" maps to true and gives alpha 1.0. The label is only
                            // dimmed here; no click handling is attached to it.
                            alpha = if (hasInput) 1.0f else 0.5f
                        }
                    }
                    .addTo(disposable)
                ViewBuilder.addView(row, saveButton)

                // 保存スイッチ
                val switchRules = styleOfAll(SwitchStyle.defaultRule, SwitchStyle.primaryRule)
                val saveSwitch = SwitchCompat(ViewBuilder.getContext(row))
                saveSwitch.yogaNode.flattenAllowed = true
                saveSwitch.mergeStyle(null)
                // The switch starts unchecked, then the combineGuarded binding below applies the
                // current saveTradePinEnabled value.
                saveSwitch.isChecked = false
                saveSwitch.setStyle(switchRules)

                // Two-way link between the saved-PIN flag and the switch: checked() applies each
                // value of saveTradePinEnabled to the switch, and checkedChanges() reports the
                // switch's current state on subscription and then each user toggle.
                vm.saveTradePinEnabled.combineGuarded(
                    saveSwitch.checked(),
                    saveSwitch.checkedChanges()
                ).addTo(disposable)

                // The switch is disabled while the PIN is empty, so saving cannot be toggled with
                // nothing entered. hasTradePinInput is subscribed twice, and each subscription
                // maps tradePinSubject on its own.
                hasTradePinInput.subscribe(saveSwitch::setEnabled).addTo(disposable)
                ViewBuilder.addView(row, saveSwitch)

                // The finished row goes into the content area of the form row; here `this` is that
                // content container, not layout.
                ViewBuilder.addView(this, row)
            }

            // 暗証番号入力UIの表示/非表示を制御
            vm.tradePinInputVisible
                .subscribe(yogaVisibility())
                .addTo(disposable)
        }

        // The block is attached to the host and also returned to the caller.
        ViewBuilder.addView(ui, layout)
        return layout
    }

    /**
     * 暗証番号入力欄を画面の再開状態にバインドする
     */
    fun bindWhenResumed(isResumedObservable: Observable<Boolean>): Disposable =
        pinInput?.let { editText ->
        editText.bindAutoHideKeyboard(isResumedObservable)
    } ?: CompositeDisposable()


    /**
     * フォーカスを外してキーボードを隠す
     */
    private fun clearFocusAndHideKeyboard() {
        // pinInput is null until createView assigns it, and then both calls are skipped.
        pinInput?.clearFocus()
        pinInput?.hideSoftKeyboard()
    }
}
