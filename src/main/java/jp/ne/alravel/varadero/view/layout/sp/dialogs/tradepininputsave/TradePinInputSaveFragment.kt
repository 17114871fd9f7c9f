/*
 * Builds a modal screen where the user enters a trade PIN and chooses with a switch whether to
 * keep it, then applies that choice when done. The layout binds the PIN field, its icon and the
 * switch to subjects in the view model, and every subscription made there is disposed with the
 * view. onCreate prepares the pin view model and attaches the validator rules before any done
 * action needs them. Both the done action and clearChanges run through onClickDone, which depends
 * on the save flag the switch writes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.tradepininputsave

import android.os.Bundle
import android.view.ViewManager
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.components.createEditTextWithTouchableIcon
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForFragment
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.BaseUserConfigFragment
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.application.mixin.launchDispatch
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.closeCurrentModal
import simplex.laguna.ui.extensions.setMaxLength
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.rx.bindEditFocus
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.views.addFormLabelRes
import simplex.laguna.ui.views.lgRow

class TradePinInputSaveFragment: BaseUserConfigFragment<TradePinInputSaveViewModel>(), ToolbarHost, UnsavedChangesHost{

    /**
     * Created lazily, so the first access from either this property or validationErrorHandler
     * creates it, and the error handler then reads the validator of this same instance.
     */
    override val vm: TradePinInputSaveViewModel by lazy { TradePinInputSaveViewModel() }
    private val validationErrorHandler by lazy { ValidationErrorHandler(this.vm.validator) }

    /**
     * Lays out one row: a flexible PIN field with a touchable icon, a label, then the save switch,
     * in that order from left to right.
     */
    private fun ViewManager.layoutTradePinCode() {
        lgFormSectionHeader(R.string.user_config_header_trade_pin_code)
        lgFormGroup {
            lgRow {
                mergeStyle {
                    alignItems = YogaAlign.CENTER
                    setBackgroundColorAttr(R.attr.lg_color_background_secondary)
                }
                // The PIN text and visibility subjects are passed in, and the three blocks style
                // the field's container, configure the text input and drive the icon's visibility.
                // Subscriptions go to destroyViewDisposables, so they end when the view does.
                createEditTextWithTouchableIcon(
                        this@TradePinInputSaveFragment.vm.pinViewModel.tradePinSubject,
                        this@TradePinInputSaveFragment.vm.pinViewModel.visibleSubject,
                        {
                            // Grow 1, shrink 1 and basis 0 make the field take whatever width the
                            // label and switch leave in the row, with 16dp on each side.
                            mergeStyle {
                                setFlexGrow(1f)
                                setFlexShrink(1f)
                                setFlexBasis(0f)
                                setMarginRight(it.dp(16))
                                setMarginLeft(it.dp(16))
                            }
                        },
                        {
                            mergeStyle { applyRule(LabelStyle.instance.size8, it) }
                            // Input is capped at 100 characters.
                            setMaxLength(100)
                            bindEditFocus(this@TradePinInputSaveFragment.observeStatus())
                        },
                        {
                            // distinctUntilChanged means repeated equal values do not re-apply the
                            // same visibility to the icon.
                            this@TradePinInputSaveFragment.vm.tradePinIconVisible.distinctUntilChanged().subscribe(yogaVisibility()).addTo(this@TradePinInputSaveFragment.destroyViewDisposables)
                        },
                        disposables = this@TradePinInputSaveFragment.destroyViewDisposables)
                addFormLabelRes(R.string.login_saveSwitch)
                val switchRule = SwitchStyle.instance.defaultRule
                val saveSwitch = SwitchCompat(ViewBuilder.getContext(this))
                getYogaNode(saveSwitch).flattenAllowed = true
                // Removing any default style first means only the base and default switch rules
                // merged below apply.
                saveSwitch.setStyle(null)
                // The switch starts unchecked, and the binding below drives its state after that.
                saveSwitch.isChecked = false
                saveSwitch.mergeStyleWith(styleOfAll(SwitchStyle.instance.baseRule, switchRule))
                // Two-way binding between the switch and the "save trade PIN" flag
                this@TradePinInputSaveFragment.vm.pinViewModel.saveTradePinEnabled.combineGuarded(RxCompoundButton.checked(saveSwitch), RxCompoundButton.checkedChanges(saveSwitch))
                // Added after the label, so the switch sits at the right end of the row.
                ViewBuilder.addView(this, saveSwitch)
            }
        }
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        this.customizeToolbarForFragment(toolbar)
    }

    /**
     * Discarding changes runs the same logic as pressing done, so leaving the screen still saves
     * or clears the PIN.
     */
    override fun clearChanges() = onClickDone()

    /**
     * With saving on, a valid PIN is checked before the modal closes, and an invalid one shows
     * errors and keeps it open. With saving off, the stored PIN is cleared and the modal closes.
     */
    fun onClickDone() {
        if(this.vm.pinViewModel.saveTradePinEnabled.someValue) {
            if(this.vm.isValid()) {
                // The modal closes only after checkTradePin has returned inside the launched
                // block.
                this.launchDispatch(true) {
                    this@TradePinInputSaveFragment.vm.pinViewModel.checkTradePin(ScreenId.O011)
                    this@TradePinInputSaveFragment.closeCurrentModal()
                }
            }else{
                this.validationErrorHandler.dispatchCurrent(activity)
            }
        }else{
            // Turning saving off drops the stored PIN whatever is typed in the field.
            this.vm.clearPin()
            this.closeCurrentModal()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three steps run before the view exists, so the subjects and validator are set up
        // before layoutBody and onClickDone use them.
        this.vm.pinViewModel.subscribeToTradePin()
        this.vm.pinViewModel.loadSavedTradePin()
        this.vm.bindValidator()
    }

    /**
     * Always false, so the host never treats this screen as having pending edits.
     */
    override val hasUnsavedChanges: Boolean
       get() = false

    override val dialogTitle: String by registerFragmentBoundId("closeModal")

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        this.useTrackScreenView(kodein, getString(R.string.tracking_title_trade_setting_save_pin))
    }

    override fun ViewManager.layoutBody() {
        this.layoutTradePinCode()
    }
}
