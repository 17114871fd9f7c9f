/*
 * Runs a modal login screen: a notice web page on top, then a numeric login ID field and a
 * password field, each with a save switch, then biometric and auto-login check boxes, a login
 * button and an account-opening link. Field values and switch states are tied to LoginViewModel
 * through Rx bindings whose disposables go into destroyViewDisposables, so they end with the view.
 * The login button calls submitLogin, which validates the input, may ask for an app restart, and
 * otherwise calls login with the view model's parameters. onCreate binds the view model's
 * lifecycle, registers the restart dialog action and listens for router events that close the
 * modal. It also loads the initial login info from route parameters.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import android.webkit.WebSettings
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow

import com.jakewharton.rxbinding2.view.focusChanges
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges

import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.LinkWebViewClient
import jp.ne.alravel.varadero.view.components.lgPasswordFieldWithVisibleControl
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForDoneClosableModel
import jp.ne.alravel.varadero.view.mixin.ErrorHandlerProvider
import jp.ne.alravel.varadero.view.mixin.canUseBiometricAuthentication
import jp.ne.alravel.varadero.view.mixin.login
import jp.ne.alravel.varadero.view.mixin.useDialogMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.rx.toggle
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.util.UiHost as LagunaContext
import simplex.laguna.ui.util.ViewBuilder as LagunaInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.flexible
import simplex.laguna.ui.extensions.marginBottom
import simplex.laguna.ui.extensions.marginTop
import simplex.laguna.ui.extensions.maxLength
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.mixin.OpenUrlConfirmDialogMixin
import simplex.laguna.ui.mixin.OpenUrlConfirmHost
import simplex.laguna.ui.mixin.ViewModelLifecycleMixin
import simplex.laguna.ui.mixin.fragmentBoundId
import simplex.laguna.ui.mixin.useOpenUrlConfirmDialogMixin
import simplex.laguna.ui.router.boolRouteParam
import simplex.laguna.ui.router.router
import simplex.laguna.ui.router.stringRouteParam
import simplex.laguna.ui.rx.bindFocus
import simplex.laguna.ui.rx.bindText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.CallbackWebChromeClient
import simplex.laguna.ui.utils.ExclusiveExecutor
import simplex.laguna.ui.utils.mayClosure
import simplex.laguna.ui.views.CheckBoxView
import simplex.laguna.ui.views.ClientWebView
import simplex.laguna.ui.views.LinkButtonModel
import simplex.laguna.ui.views.LinkButtonUI
import simplex.laguna.ui.views.LinkButtonView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelXsRes
import simplex.laguna.ui.views.labelRes
import simplex.laguna.ui.style.flex
import simplex.laguna.ui.style.marginEnd
import simplex.laguna.ui.style.borderWidth
import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.styles.normal
import simplex.laguna.ui.style.styles.large
import simplex.laguna.ui.style.styles.primary
import simplex.laguna.ui.style.styles.link
import simplex.laguna.ui.style.styles.linkBackground
import simplex.laguna.ui.style.styles.background
import simplex.laguna.ui.utils.shared
import simplex.laguna.ui.views.model
import simplex.laguna.ui.views.underlined
import simplex.laguna.ui.views.url
import simplex.laguna.ui.views.text

/**
 * The ToolbarHost, OpenUrlConfirmHost and ErrorHandlerProvider interfaces let the surrounding
 * framework get the toolbar setup, the open-URL confirm dialog mixin and the error handler from
 * this fragment.
 */
class LoginFragment : BaseModalFragment(), ToolbarHost, OpenUrlConfirmHost, ErrorHandlerProvider {

    /**
     * lateinit, so calling getOpenUrlConfirmDialog before setOpenUrlConfirmDialog has stored a
     * value throws UninitializedPropertyAccessException.
     */
    private lateinit var openUrlConfirmDialogMixin: OpenUrlConfirmDialogMixin
    override fun getOpenUrlConfirmDialog(): OpenUrlConfirmDialogMixin = openUrlConfirmDialogMixin
    override fun setOpenUrlConfirmDialog(value: OpenUrlConfirmDialogMixin) { openUrlConfirmDialogMixin = value }

    /**
     * Holds the id that registerDialogAction returns in onCreate. submitLogin passes it to
     * showAlert so the restart alert's answer reaches the handler registered there. Reading it
     * before onCreate has run throws, because it is lateinit.
     */
    lateinit var closeAndRestartAlertId: String

    /**
     * newInstance builds a LoginViewModel for this fragment from the fragment's kodein.
     * ViewModelLifecycleMixin.bind in onCreate ties it to this fragment.
     */
    private val vm: LoginViewModel by newInstance { LoginViewModel(kodein) }

    private val globalExceptionHandler: GlobalExceptionHandler by instance()

    /**
     * A LoginException is rewrapped as a BusinessException with the same status code, its message
     * (or an empty string when the message is null) and the original as cause. Other exceptions
     * pass through unchanged. Because the lambda always returns true, every exception handed to it
     * counts as handled once the global handler has processed it.
     */
    private val loginErrorHandler: (Exception) -> Boolean = { e ->
        val eToDisp = when (e) {
            is VaraderoException.LoginException ->
                VaraderoException.BusinessException(e.statusCode, e.message ?: "", e)
            else -> e
        }
        globalExceptionHandler.handle(this, eToDisp)
        true
    }

    private val openUrlId by fragmentBoundId("openUrl")

    /**
     * Created lazily on first access from vm.validator. submitLogin uses it to dispatch the
     * current validation errors when vm.validate() fails.
     */
    val validationErrorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(vm.validator)
    }

    /**
     * Returns the same loginErrorHandler instance on every call.
     */
    override fun getErrorHandler(): (Exception) -> Boolean
        = loginErrorHandler

    /**
     * Appends one horizontal row to manager: a flexible wrapper holding the login ID EditText,
     * then the save label, then a switch tied to vm.saveLoginIdEnabled.
     */
    private fun layoutLoginIdEditText(manager: ViewManager) {
        val row = RowContainer(LagunaInternals.getContext(manager))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        // Vertical centering keeps the field, the label and the switch on one line. The 10dp
        // vertical padding spaces this row from its neighbours.
        row.mergeStyle {
            alignItems = YogaAlign.CENTER
            paddingVertical = row.context.dip(10)
        }

        val editTextWrapper = YogaLayout(LagunaInternals.getContext(row))
        editTextWrapper.yogaNode.flattenAllowed = true
        editTextWrapper.applyStyle(null)
        // flex and grow of 1 with shrink 0 let the wrapper take the row's remaining width. The
        // 16dp end margin keeps a gap before the save label.
        editTextWrapper.mergeStyle { ctx ->
            flex = 1.0f
            flexGrow = 1.0f
            flexShrink = 0.0f
            marginEnd = ctx.dip(16)
        }

        val editText = EditText(LagunaInternals.getContext(editTextWrapper))
        editText.yogaNode.flattenAllowed = true
        editText.applyStyle(null)
        editText.setSingleLine(true)
        editText.setStyle(combineRules(EditTextStyle.base, EditTextStyle.normal, null))
        editText.mergeStyle { ctx ->
            include(LabelStyle.medium, ctx)
        }
        // Input is capped at 100 characters, and the hint string comes from resources.
        editText.maxLength(100)
        editText.setHint(R.string.M1013)
        // Asks for a numeric keyboard for the login ID.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Focus is tied to observeStatus(), and the text to vm.loginId through bindText. Adding
        // both to destroyViewDisposables ends them when the view is destroyed, so a recreated view
        // gets fresh bindings.
        editText.bindFocus(observeStatus()).addTo(destroyViewDisposables)
        editText.bindText(vm.loginId).addTo(destroyViewDisposables)
        LagunaInternals.addView(editTextWrapper, editText)
        LagunaInternals.addView(row, editTextWrapper)

        row.labelRes(R.string.login_saveSwitch)
        val switchRule = SwitchStyle.normal
        val saveLoginIdSwitch = SwitchCompat(LagunaInternals.getContext(row))
        saveLoginIdSwitch.yogaNode.flattenAllowed = true
        saveLoginIdSwitch.applyStyle(null)
        // The switch starts unchecked. combineGuarded then links vm.saveLoginIdEnabled with the
        // switch's checked() setter and its checkedChanges() stream.
        saveLoginIdSwitch.isChecked = false
        saveLoginIdSwitch.setStyle(combineRules(SwitchStyle.base, switchRule))
        vm.saveLoginIdEnabled
            .combineGuarded(saveLoginIdSwitch.checked(), saveLoginIdSwitch.checkedChanges())
            .addTo(destroyViewDisposables)
        LagunaInternals.addView(row, saveLoginIdSwitch)
        LagunaInternals.addView(manager, row)
    }

    /**
     * Builds the password row like the login ID row, but the field comes from
     * lgPasswordFieldWithVisibleControl. That call receives the password and visibility subjects,
     * three configuration blocks and the disposable container.
     */
    private fun layoutPasswordEditText(manager: ViewManager) {
        val row = RowContainer(LagunaInternals.getContext(manager))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.mergeStyle {
            alignItems = YogaAlign.CENTER
            paddingVertical = row.context.dip(10)
        }

        row.lgPasswordFieldWithVisibleControl(
            vm.loginPassword,
            vm.loginPasswordVisible,
            {
                // Same flex settings and 16dp end margin as the login ID wrapper, so both fields
                // line up at the same width.
                mergeStyle { ctx ->
                    flex = 1.0f
                    flexGrow = 1.0f
                    flexShrink = 0.0f
                    marginEnd = ctx.dip(16)
                }
            },
            {
                mergeStyle { ctx ->
                    include(LabelStyle.medium, ctx)
                }
                maxLength(100)
                setHint(R.string.M1014)
                bindFocus(observeStatus()).addTo(destroyViewDisposables)
                // rxbinding's focusChanges emits the current focus state as soon as it is
                // subscribed. skip(1) drops that first value, so the view model only hears
                // onPasswordFocused and onPasswordUnfocused for real focus changes.
                focusChanges().skip(1).subscribe { hasFocus ->
                    if (hasFocus) {
                        vm.onPasswordFocused()
                    } else {
                        vm.onPasswordUnfocused()
                    }
                }.addTo(destroyViewDisposables)
            },
            {
                // distinctUntilChanged stops repeated equal values from re-applying the same yoga
                // visibility.
                vm.loginPasswordIconVisible.distinctUntilChanged()
                    .subscribe(yogaVisibility())
                    .addTo(destroyViewDisposables)
            },
            disposable = destroyViewDisposables
        )

        row.labelRes(R.string.login_saveSwitch)
        val switchRule = SwitchStyle.normal
        val savePasswordSwitch = SwitchCompat(LagunaInternals.getContext(row))
        savePasswordSwitch.yogaNode.flattenAllowed = true
        savePasswordSwitch.applyStyle(null)
        savePasswordSwitch.isChecked = false
        savePasswordSwitch.setStyle(combineRules(SwitchStyle.base, switchRule))
        vm.savePasswordEnabled
            .combineGuarded(savePasswordSwitch.checked(), savePasswordSwitch.checkedChanges())
            .addTo(destroyViewDisposables)
        // The password save switch is enabled or disabled by each value of vm.saveLoginIdEnabled,
        // so it can only be operated while saving the login ID is enabled.
        vm.saveLoginIdEnabled.subscribe(savePasswordSwitch::setEnabled).addTo(destroyViewDisposables)
        // 排他制御用
        savePasswordSwitch.mayClosure {
            // When the block registered through mayClosure runs and the switch is checked, an
            // alert with message M1003 is shown. When the switch is unchecked, nothing is shown.
            if (savePasswordSwitch.isChecked) {
                router?.showAlert(message = ResourceMessages.string(R.string.M1003))
            }
        }
        LagunaInternals.addView(row, savePasswordSwitch)
        LagunaInternals.addView(manager, row)
    }

    /**
     * Applies three gates in order. Invalid input dispatches the validation errors and stops. If
     * the view model reports that login needs a restart, the M1015 alert with a cancel button is
     * shown under closeAndRestartAlertId, and the action registered in onCreate handles the
     * answer. Only when both checks pass does login run with vm.loginParameters. Because of this
     * order, the restart prompt is only ever shown for valid input.
     */
    private fun submitLogin() {
        if (!vm.validate()) {
            validationErrorHandler.dispatchCurrent(activity)
            return
        }
        if (!vm.canLoginWithoutRestart()) {
            router?.showAlert(
                dialogId = closeAndRestartAlertId,
                message = ResourceMessages.string(R.string.M1015),
                cancelButtonTitle = ResourceMessages.string(R.string.dialog_button_cancel)
            )
            return
        }

        login(vm.loginParameters)
    }

    /**
     * Builds the view tree from the inside out. Each view is configured before it is added to its
     * parent, and root is added to ui last and then returned. The chain is root (top and bottom
     * thin borders), then a scroll view, then a content column holding the web view and then the
     * form.
     */
    override fun createView(ui: LagunaContext<Fragment>): View {
        val rootRule = ViewStyle.background
        val root = FitSizeLayout(LagunaInternals.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.applyStyle(rootRule)
        root.mergeStyle { ctx ->
            borderWidth = ctx.dimen(R.dimen.lg_border_width_thin)
            val borderBuilder = Border.builder(ctx)
            borderBuilder.top()
            borderBuilder.bottom()
            border = borderBuilder.build()
        }

        val scrollView = ObservableScrollView(LagunaInternals.getContext(root))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.applyStyle(null)
        scrollView.yogaNode.flattenAllowed = true
        scrollView.flexible()
        // Zero height plus flexible() makes yoga size the scroll view from the space left inside
        // root rather than from its content. That leaves overflow for SCROLL to act on.
        scrollView.yogaNode.setHeight(0.0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = viewId("scrollView")

        val content = YogaLayout(LagunaInternals.getContext(scrollView))
        content.yogaNode.flattenAllowed = true
        content.applyStyle(null)

        val webView = ClientWebView(LagunaInternals.getContext(content))
        webView.yogaNode.flattenAllowed = true
        webView.applyStyle(null)
        webView.flexible()
        webView.yogaNode.setHeight(webView.context.dip(0).toFloat())
        // JavaScript is enabled. Wide viewport with overview mode scales the page to the view's
        // width, and LOAD_NO_CACHE loads the page from the network instead of the cache.
        webView.settings.let {
            it.javaScriptEnabled = true
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // A transparent background lets the root's background show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webChromeClient = CallbackWebChromeClient()
        val linkWebViewClient = LinkWebViewClient()
        webView.webViewClient = linkWebViewClient
        // The style gives the notice area a fixed height of 179dp.
        webView.mergeStyle {
            height = webView.context.dip(179)
        }
        linkWebViewClient.setFragment(this)
        // MOVE イベントは WebView に渡さず消費する
        webView.setOnTouchListener { _, event ->
            event.actionMasked == MotionEvent.ACTION_MOVE
        }
        // The notice page URL comes from UrlResource.resolve applied to
        // ExternalUrl.LOGIN_NOTIFICATION.
        webView.loadUrl(UrlResource.resolve(ExternalUrl.LOGIN_NOTIFICATION))
        LagunaInternals.addView(content, webView)

        val form = YogaLayout(LagunaInternals.getContext(content))
        form.yogaNode.flattenAllowed = true
        form.applyStyle(null)
        form.mergeStyle {
            padding = form.context.dip(16)
        }

        val loginIdSection = YogaLayout(LagunaInternals.getContext(form))
        loginIdSection.yogaNode.flattenAllowed = true
        loginIdSection.applyStyle(null)
        // The sections use top margins of 16, 20, 20, 20 and 32dp, and the link section adds a
        // 32dp bottom margin under the last item.
        loginIdSection.marginTop(loginIdSection.context.dip(16))
        loginIdSection.addLabelXsRes(R.string.login_loginId, LabelStyle.xs)
        layoutLoginIdEditText(loginIdSection)
        LagunaInternals.addView(form, loginIdSection)

        val passwordSection = YogaLayout(LagunaInternals.getContext(form))
        passwordSection.yogaNode.flattenAllowed = true
        passwordSection.applyStyle(null)
        passwordSection.marginTop(passwordSection.context.dip(20))
        passwordSection.addLabelXsRes(R.string.login_password, LabelStyle.xs)
        layoutPasswordEditText(passwordSection)
        LagunaInternals.addView(form, passwordSection)

        val biometricRow = RowContainer(LagunaInternals.getContext(form))
        biometricRow.yogaNode.flattenAllowed = true
        biometricRow.applyStyle(null)
        biometricRow.marginTop(biometricRow.context.dip(20))
        val biometricModel = vm.biometricAuthentication
        val biometricLabel = ResourceMessages.stringOrNull(R.string.login_useBiometricAuthenticate)
        val checkedIcon = VaraderoFontIcons.Icon.VR_CHECK_BOX_RECT_ON.name
        val uncheckedIcon = VaraderoFontIcons.Icon.VR_CHECK_BOX_RECT_OFF.name
        val iconColorAttr: Int? = R.attr.lg_color_border_dark
        val biometricCheckBoxRule = SwitchStyle.normal
        val biometricLabelRule = styleRule {
            height = biometricRow.context.dip(22)
        }
        val biometricTextRule = LabelStyle.medium
        // The label is pushed into the model only when the string resource resolves. If
        // stringOrNull returns null, the model keeps whatever label it already has.
        if (biometricLabel != null) {
            biometricModel.label.onNext(biometricLabel)
        }
        // CheckBoxView receives the shared vm.biometricAuthentication model, the checked and
        // unchecked font icon names, the border-dark color attribute and three style rules. The
        // label rule fixes the label height at 22dp.
        val biometricCheckBox = CheckBoxView(
            LagunaInternals.getContext(biometricRow),
            biometricModel,
            true,
            checkedIcon,
            uncheckedIcon,
            null,
            iconColorAttr,
            biometricLabelRule,
            biometricCheckBoxRule,
            biometricTextRule
        )
        biometricCheckBox.yogaNode.flattenAllowed = true
        biometricCheckBox.applyStyle(null)
        // Only the check box's container is enabled or disabled, following
        // vm.biometricAuthenticationSelectionEnabled.
        vm.biometricAuthenticationSelectionEnabled.subscribe { enabled ->
            biometricCheckBox.ui.container.isEnabled = enabled
        }.addTo(destroyViewDisposables)
        LagunaInternals.addView(biometricRow, biometricCheckBox)
        // Reacts only to the box becoming checked. Example: the user checks it and true arrives.
        // If biometrics can't be used, the M1006 alert is queued on ExclusiveExecutor.shared and
        // toggle() sends false. That false passes distinctUntilChanged but matches no branch, so
        // nothing more happens.
        vm.biometricAuthentication.checked.distinctUntilChanged().subscribe { checked ->
            if (checked) {
                if (!canUseBiometricAuthentication()) {
                    ExclusiveExecutor.shared.execute {
                        router?.showAlert(message = ResourceMessages.string(R.string.M1006))
                    }
                    // 生体認証が使えない場合はチェックを戻す
                    vm.biometricAuthentication.checked.toggle()
                } else {
                    // Checking biometrics clears auto-login. The auto-login handling below has no
                    // matching rule that clears biometrics.
                    vm.autoLogin.checked.onNext(false)
                }
            }
        }.addTo(destroyViewDisposables)
        LagunaInternals.addView(form, biometricRow)

        val autoLoginRow = RowContainer(LagunaInternals.getContext(form))
        autoLoginRow.yogaNode.flattenAllowed = true
        autoLoginRow.applyStyle(null)
        autoLoginRow.marginTop(autoLoginRow.context.dip(20))
        val autoLoginModel = vm.autoLogin
        val autoLoginLabel = ResourceMessages.stringOrNull(R.string.login_useAutoLogin)
        val autoLoginCheckedIcon = VaraderoFontIcons.Icon.VR_CHECK_BOX_RECT_ON.name
        val autoLoginUncheckedIcon = VaraderoFontIcons.Icon.VR_CHECK_BOX_RECT_OFF.name
        val autoLoginCheckBoxRule = SwitchStyle.normal
        val autoLoginLabelRule = styleRule {
            height = autoLoginRow.context.dip(22)
        }
        val autoLoginTextRule = LabelStyle.medium
        // Same null rule as the biometric label: a missing string leaves the model's label
        // unchanged.
        if (autoLoginLabel != null) {
            autoLoginModel.label.onNext(autoLoginLabel)
        }
        val autoLoginCheckBox = CheckBoxView(
            LagunaInternals.getContext(autoLoginRow),
            autoLoginModel,
            true,
            autoLoginCheckedIcon,
            autoLoginUncheckedIcon,
            null,
            iconColorAttr,
            autoLoginLabelRule,
            autoLoginCheckBoxRule,
            autoLoginTextRule
        )
        autoLoginCheckBox.yogaNode.flattenAllowed = true
        autoLoginCheckBox.applyStyle(null)
        // As with biometrics, only the container's enabled state follows
        // vm.autoLoginSelectionEnabled.
        vm.autoLoginSelectionEnabled.subscribe { enabled ->
            autoLoginCheckBox.ui.container.isEnabled = enabled
        }.addTo(destroyViewDisposables)
        LagunaInternals.addView(autoLoginRow, autoLoginCheckBox)
        LagunaInternals.addView(form, autoLoginRow)

        val buttonSection = YogaLayout(LagunaInternals.getContext(form))
        buttonSection.yogaNode.flattenAllowed = true
        buttonSection.applyStyle(null)
        buttonSection.marginTop(buttonSection.context.dip(32))
        val loginButtonRule = ButtonStyle.large
        val loginButton = Button(LagunaInternals.getContext(buttonSection))
        loginButton.yogaNode.flattenAllowed = true
        loginButton.applyStyle(null)
        // Padding is cleared before the large primary button style is applied, so the style's
        // rules set the spacing.
        loginButton.setPadding(0, 0, 0, 0)
        loginButton.setStyle(combineRules(ButtonStyle.base, ButtonStyle.primary, loginButtonRule))
        // A null transformation method shows the label as written, not through the theme's text
        // transformation such as all caps.
        loginButton.transformationMethod = null
        loginButton.setText(R.string.login_login)
        loginButton.mergeStyle { ctx ->
            fontSize = ctx.dimen(R.dimen.lg_font_size_7)
            cornerRadius = ctx.dip(4).toFloat()
        }
        // The only entry point into submitLogin.
        loginButton.mayClosure {
            submitLogin()
        }
        LagunaInternals.addView(buttonSection, loginButton)
        LagunaInternals.addView(form, buttonSection)

        val linkSection = YogaLayout(LagunaInternals.getContext(form))
        linkSection.yogaNode.flattenAllowed = true
        linkSection.applyStyle(null)
        linkSection.marginTop(linkSection.context.dip(20))
        linkSection.marginBottom(linkSection.context.dip(32))
        linkSection.yogaNode.setAlignItems(YogaAlign.CENTER)
        // openAccountText may be null when the resource lookup returns nothing. It is pushed into
        // the link model anyway, with the resolved account-opening URL and underlining switched
        // off.
        val openAccountText = ResourceMessages.stringOrNull(R.string.login_openAccount)
        val openAccountUrl = UrlResource.resolve(ExternalUrl.OPEN_ACCOUNT)
        val linkTextRule = ButtonStyle.link.merge(LabelStyle.link)
        val linkBackgroundRule = ButtonStyle.linkBackground
        val linkButton = LinkButtonView(
            LagunaInternals.getContext(linkSection),
            LinkButtonUI(LinkButtonModel(), null, linkTextRule, linkBackgroundRule)
        )
        linkButton.yogaNode.flattenAllowed = true
        linkButton.applyStyle(null)
        val linkModel = linkButton.ui.model
        linkModel.underlined.onNext(false)
        linkModel.url.onNext(openAccountUrl)
        linkModel.text.onNext(openAccountText)
        LagunaInternals.addView(linkSection, linkButton)
        LagunaInternals.addView(form, linkSection)

        // The containers are attached in order: form into content, content into the scroll view,
        // the scroll view into root, and root into ui.
        LagunaInternals.addView(content, form)
        LagunaInternals.addView(scrollView, content)
        LagunaInternals.addView(root, scrollView)
        LagunaInternals.addView(ui, root)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelにライフサイクルを適用
        ViewModelLifecycleMixin.bind(this, vm)

        // If router is null, the safe calls skip the subscription and no event is handled. On
        // "LoginSequenceService:success" the settings are saved first and then an OK modal event
        // is posted. On "LoginSequenceService:cancelInterception" a CLOSE event is posted, and
        // other keys are ignored. The subscription goes into disposables(), not
        // destroyViewDisposables.
        router?.events?.subscribe { (key, _) ->
            when (key) {
                "LoginSequenceService:success" -> {
                    vm.saveSettings()
                    postModalEvent(DialogActionType.OK)
                }
                "LoginSequenceService:cancelInterception" -> postModalEvent(DialogActionType.CLOSE)
            }
        }?.addTo(disposables())

        // On OK, saving the login ID is switched off and the settings are saved. The app is then
        // restarted, but only when the host activity is a MainActivity. Any other answer does
        // nothing.
        closeAndRestartAlertId = registerDialogAction("closeAndRestartAlert") {
            when (it) {
                DialogActionType.OK -> {
                    vm.saveLoginIdEnabled.onNext(false)
                    vm.saveSettings()
                    (activity as? MainActivity)?.restartApp()
                }
                else -> {
                    // NOP
                }
            }
        }

        // screenName and loginTiming come from route parameters. reLogin defaults to false when
        // the route gives no value.
        vm.loadLoginInfo(
            stringRouteParam("screenName"),
            stringRouteParam("loginTiming"),
            boolRouteParam("reLogin") ?: false
        )
    }

    /**
     * Installs the open-URL confirm dialog mixin and screen-view tracking titled with the
     * tracking_title_login string.
     */
    override fun onLoadState(state: Bundle?) {
        super.onLoadState(state)
        useOpenUrlConfirmDialogMixin()
        useTrackScreenView(kodein, getString(R.string.tracking_title_login))
    }

    /**
     * The toolbar's done/close control reports CANCEL as this dialog's action.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        customizeToolbarForDoneClosableModel(toolbar) {
            notifyDialogAction(DialogActionType.CANCEL)
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
