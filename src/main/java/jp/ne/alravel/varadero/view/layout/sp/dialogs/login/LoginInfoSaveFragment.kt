/*
 * Builds a modal settings form with a numeric login id row and a password row that has a show or
 * hide control, each beside a switch that decides whether that value is stored. The text fields
 * and switches are bound to subjects on the view model, so the fragment keeps almost no form state
 * of its own. The password switch's enabled state follows the login id switch's subject. The
 * password switch raises an alert when it is turned on. Saving runs through clearChanges: it
 * validates, then persists or clears each value by its switch, then stores the flags, and finally
 * dismisses the modal with OK.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import android.os.Bundle
import android.text.InputType
import android.view.ViewManager
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.createPasswordFieldWithVisibleControl
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import simplex.laguna.ui.common.ToolbarHost
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForSaveModal
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.BaseUserConfigFragment
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.combineGuarded
import io.reactivex.Observable
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogContent
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.ViewBuilder as LagunaInternals
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.setMaxLength
import simplex.laguna.ui.mixin.useFragmentBoundId
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.router
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.rx.bindAutoHideKeyboard
import simplex.laguna.ui.rx.bindTwoWayText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleTag
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addSwitchLabel
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import simplex.laguna.ui.style.flexBasisPct
import simplex.laguna.ui.style.growFactor
import simplex.laguna.ui.style.shrinkFactor
import simplex.laguna.ui.style.styles.formText
import simplex.laguna.ui.style.styles.sizeMedium
import simplex.laguna.ui.style.styles.styleRule
import simplex.laguna.ui.style.styles.textStyle

/**
 * Dialog for choosing whether the login id and the password are saved.
 */
class LoginInfoSaveFragment: BaseUserConfigFragment<LoginInfoSaveViewModel>(), UnsavedChangesHost, ToolbarHost, ModalEventMixinAware {
    /**
     * Declared lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var modalEventMixin: ModalEventMixin

    override val vm: LoginInfoSaveViewModel by lazy { LoginInfoSaveViewModel() }

    /**
     * Built lazily from vm.validator on first use, which happens in clearChanges once the view
     * model exists.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(vm.validator) }

    override val dialogTitle: String by useFragmentBoundId("closeModal")

    /**
     * The parent's state loading runs first, then screen tracking and the modal event mixin are
     * attached.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // attach mixin
        useTrackScreenView(kodein, getString(R.string.tracking_title_login_setting_save_login_info))
        useModalEventMixin()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every onCreate, re-creation included, with release always called before
        // setupValidation.
        vm.release()
        vm.setupValidation()
    }

    /**
     * The login id section is added before the password section, which fixes their order on
     * screen.
     */
    override fun ViewManager.layoutBody() {
        layoutLoginId()
        layoutPassword()
    }

    private fun ViewManager.layoutLoginId() {
        lgFormSectionHeader(R.string.user_config_header_loginId)

        // editor
        val row = RowContainer(LagunaInternals.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.setStyleTag(null)
        row.style {
            alignItems = YogaAlign.CENTER
            marginTop = 10
            paddingHorizontal = it.dip(VNViewStyle.margin)
        }

        val container = YogaLayout(LagunaInternals.getContext(row))
        container.getYogaNode().flattenAllowed = true
        container.setStyleTag(null)
        container.style {
            growFactor = 1.0f
            shrinkFactor = 1.0f
            // Grow 1, shrink 1 and a 0% basis let this container take whatever row width the
            // switch label and switch leave, less its 16dp right margin.
            flexBasisPct = 0.0f
            marginRight = it.dip(16)
        }

        val editText = EditText(LagunaInternals.getContext(container))
        editText.getYogaNode().flattenAllowed = true
        editText.setStyleTag(null)
        editText.setSingleLine(true)
        editText.setStyle(styleOfAll(EditTextStyle.sizeMedium, EditTextStyle.textStyle, null))
        editText.style {
            applyRule(LabelStyle.formText, it)
        }
        editText.setMaxLength(100)
        editText.setHint(R.string.M1013)
        // The numeric input type brings up a number keyboard, and setMaxLength above caps the
        // entry at 100 characters.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.bindAutoHideKeyboard(observeStatus())
        editText.bindTwoWayText(vm.loginIdSubject)
        LagunaInternals.addView(container, editText)
        LagunaInternals.addView(row, container)

        row.addSwitchLabel(R.string.login_saveSwitch)
        val switchRule = SwitchStyle.primaryRule
        val saveSwitch = SwitchCompat(LagunaInternals.getContext(row))
        saveSwitch.getYogaNode().flattenAllowed = true
        saveSwitch.setStyleTag(null)
        // The switch starts unchecked before the binding below is attached.
        saveSwitch.isChecked = false
        saveSwitch.setStyle(styleOfAll(SwitchStyle.styleRule, switchRule))

        // bind two-way
        vm.saveLoginIdEnabledSubject.combineGuarded(saveSwitch.checked(), saveSwitch.checkedChanges())
        LagunaInternals.addView(row, saveSwitch)
        LagunaInternals.addView(this, row)
    }

    private fun ViewManager.layoutPassword() {
        lgFormSectionHeader(R.string.user_config_header_password)

        // editor
        val row = RowContainer(LagunaInternals.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.setStyleTag(null)
        row.style {
            alignItems = YogaAlign.CENTER
            paddingHorizontal = it.dip(VNViewStyle.margin)
        }

        // The visibility mode starts false and lives only in this call, so it is not part of the
        // view model and is never persisted.
        val modeSubject = BehaviorSubject.createDefault(false)
        row.createPasswordFieldWithVisibleControl(
                passwordSubject = vm.passwordSubject,
                modeSubject = modeSubject,
                configureContainer = {
                    style {
                        growFactor = 1.0f
                        shrinkFactor = 1.0f
                        flexBasisPct = 0.0f
                        marginRight = it.dip(16)
                    }
                },
                configureEditText = {
                    style {
                        applyRule(LabelStyle.formText, it)
                    }

                    setMaxLength(100)
                    setHint(R.string.M1014)
                    bindAutoHideKeyboard(observeStatus())
                },
                configureButton = {
                    Observable.just(true).subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                },
                compositeDisposable = destroyViewDisposables
        )

        row.addSwitchLabel(R.string.login_saveSwitch)
        val switchRule = SwitchStyle.primaryRule
        val saveSwitch = SwitchCompat(LagunaInternals.getContext(row))
        saveSwitch.getYogaNode().flattenAllowed = true
        saveSwitch.setStyleTag(null)
        // Its enabled state is later driven by saveLoginIdEnabledSubject, so this switch can be
        // toggled only while that subject's latest value is true.
        saveSwitch.isChecked = false
        saveSwitch.setStyle(styleOfAll(SwitchStyle.styleRule, switchRule))

        // bind two-way
        vm.savePasswordEnabledSubject.combineGuarded(saveSwitch.checked(), saveSwitch.checkedChanges())

        // bind state
        vm.saveLoginIdEnabledSubject.subscribe(saveSwitch::setEnabled).addTo(destroyViewDisposables)

        // special handling
        saveSwitch.exclusiveOnClick {
            // isChecked is read after the click has toggled the switch, so the alert appears only
            // when the click turns password saving on. Turning it off shows nothing.
            if (saveSwitch.isChecked) {
                // show a notice when saving the password is turned on
                router?.showAlert(message = ResourceMessages.formatMessage(R.string.M1003))
            }
        }
        LagunaInternals.addView(row, saveSwitch)
        LagunaInternals.addView(this, row)
    }

    /**
     * The owner is ignored, and the toolbar gets the save-modal layout.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        customizeToolbarForSaveModal(toolbar)
    }

    /**
     * Nothing is saved when validation fails: the error is dispatched and the modal stays open.
     * For example, a valid form with the login id switch on and the password switch off runs
     * persistLoginId, clearPassword, persistSaveFlags, then dismisses with OK.
     */
    override fun clearChanges() {
        // validation
        if (!vm.isValid()) {
            // show error
            validationErrorHandler.dispatchCurrent(activity)
            return
        }

        // Each value is handled on its own, according to its own switch's subject. This means a
        // password can be stored or cleared whatever the login id choice was.
        if (vm.saveLoginIdEnabledSubject.someValue) {
            vm.persistLoginId()
        } else {
            vm.clearLoginId()
        }
        if (vm.savePasswordEnabledSubject.someValue) {
            vm.persistPassword()
        } else {
            vm.clearPassword()
        }
        // The flags are stored only after both values have been persisted or cleared.
        vm.persistSaveFlags()

        // finish
        dismissModalAndDeliver(DialogActionType.OK)
    }

    override fun isCancelable(): Boolean = false
}
