/*
 * Builds the body of the login settings screen in three sections, in this order: an initial-view
 * picker, a row that opens the login info save modal, and a radio list of authentication methods.
 * All state lives in one lazily created AuthSettingsViewModel. Each authentication row subscribes
 * to its own enabled stream and to vm.selectedAuthMethod. Those subscriptions go into
 * destroyViewDisposables, so they end with the view. onCreate must run before the save row can be
 * clicked, because the modal is handed the id that onCreate stores.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.formGroupItemColor
import simplex.laguna.ui.style.addRule
import jp.ne.alravel.varadero.view.style.maxRow
import android.os.Bundle
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.InitialViewType
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.FormPickerButton
import jp.ne.alravel.varadero.view.components.lgFormChevronRightIcon
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormNotice
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgRadioButton
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.mixin.canUseBiometricAuthentication
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.yogaLayout
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.zeroFlexBasis
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.item
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.rowContainer

class LoginConfigFragment : BaseUserConfigFragment<AuthSettingsViewModel>() {
    /**
     * Created on first access, so the first layout or callback that touches vm builds it.
     */
    override val vm by lazy { AuthSettingsViewModel() }

    // Callback id handed to the login info save modal
    lateinit var loginInfoSaveModalId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The registered action calls vm.release() when it fires. The returned id is kept so
        // layoutLoginInfo can pass it to the modal as its callback id.
        loginInfoSaveModalId = registerModalFragmentAction("marginOrderConfig") { vm.release() }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useTrackScreenView(kodein, getString(R.string.tracking_title_login_setting))
    }

    /**
     * The call order here is the order the sections appear on screen.
     */
    override fun ViewManager.layoutBody() {
        layoutInitialView(this)
        layoutLoginInfo(this)
        layoutBiometricAuthentication(this)
    }

    private fun layoutInitialView(manager: ViewManager) {
        manager.lgFormSectionHeader(R.string.user_config_header_initial_view)
        manager.lgFormGroup {
            // Binds vm.initialView to a FormPickerButton built by the mapper. The block then gives
            // the button an id and opens ProjectSingleSelectFragment as its picker under that same
            // id.
            item(vm.initialView,
                mapper = {
                    FormPickerButton<InitialViewType>(it, R.string.user_config_label_initial_view)
                }
            ) {
                id = this@LoginConfigFragment.getLgViewId("initialView")
                showPicker(this@LoginConfigFragment, id, ProjectSingleSelectFragment::class.java)
            }
        }
    }

    private fun layoutLoginInfo(manager: ViewManager) {
        manager.lgFormSectionHeader(R.string.user_config_header_login_info)
        manager.lgFormGroup {
            lgTouchableView {
                mergeStyleWith {
                    addRule(FormComponentStyle.container, it)
                    flexDirection = YogaFlexDirection.ROW
                }
                lgLabel {
                    setText(R.string.user_config_label_save_login_info)
                    zeroFlexBasis()
                }
                lgFormChevronRightIcon()
                exclusiveOnClick {
                    // getRouter() may return null; the safe call then makes the click do nothing.
                    // The callbackId entry links the modal to the action registered in onCreate.
                    this@LoginConfigFragment.getRouter()?.showModal(
                        "modal/login_info_save",
                        mapOf("modalEventAware:callbackId" to loginInfoSaveModalId),
                        ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
            }
        }
    }

    private fun layoutBiometricAuthentication(manager: ViewManager) {
        manager.lgFormSectionHeader(R.string.user_config_header_authentication_method)
        manager.yogaLayout {
            mergeStyleWith {
                marginBottom = it.dip(10)
            }
            // last() throws if authOptions is empty, so the list must hold at least one option.
            // The check uses equality rather than position, so any option equal to the last one
            // also counts as last.
            val lastItem = vm.authOptions.last()
            for (item in vm.authOptions) {
                // Each option is a triple of (index, label, enabled stream). For three options,
                // only the third row is laid out without a bottom border.
                layoutRow(this, item.first, item.second, item.third, lastItem == item)
            }
        }
        manager.lgFormNotice(ResourceMessages.formatMessage(R.string.M9096))
    }

    private fun layoutRow(manager: ViewManager,
                          index: Int,
                          authenticationMethod: String,
                          isEnabled: Observable<Boolean>,
                          isLast: Boolean) {
        manager.lgTouchableView {
            isEnabled.subscribe {
                this.isEnabled = it
            }.addTo(destroyViewDisposables)
            // Every row uses the same key, so all authentication rows share one exclusive click
            // key.
            exclusiveOnClick(key = "LoginConfigViewSelect:Row") {
                // Choosing biometrics when the device cannot use them shows alert M1006 and leaves
                // the selection unchanged. Any other choice pushes the row index into
                // selectedAuthMethod, and every row's radio button reacts to that.
                if (AuthentificationMethod.Biometrics.rawValue == index && !canUseBiometricAuthentication()) {
                    this@LoginConfigFragment.getRouter()?.showAlert(message = ResourceMessages.formatMessage(R.string.M1006))
                } else {
                    vm.selectedAuthMethod.onNext(index)
                }
            }
            mergeStyleWith {
                paddingHorizontal = it.dip(VNViewStyle.maxRow)
                backgroundColorAttr = R.attr.lg_color_background
                justifyContent = YogaJustify.CENTER
                height = it.dip(48)
                // Rows other than the last get a bottom divider, inset on the left by the same
                // amount as the row padding.
                if (!isLast) {
                    val borderBuilder = BorderStyle.builder(it)
                    borderBuilder.bottom()
                    borderBuilder.formGroupItemColor()
                    borderBuilder.leftInset(it.dip(VNViewStyle.maxRow))
                    border = borderBuilder.build()
                }
            }
            rowContainer {
                mergeStyleWith {
                    alignItems = YogaAlign.CENTER
                }
                // The button is checked while the selected index equals this row's index. For
                // example, if 1 is selected, only the row with index 1 is checked.
                lgRadioButton(this@LoginConfigFragment.vm.selectedAuthMethod.map { it == index }) {
                    mergeStyleWith {
                        width = context.dip(20)
                    }
                    isEnabled.subscribe {
                        // Disabled rows are drawn at half opacity; enabled rows at full opacity.
                        alpha = if (it) 1.0f else 0.5f
                    }.addTo(destroyViewDisposables)
                }
                lgLabel {
                    text = authenticationMethod
                    mergeStyleWith {
                        marginLeft = it.dip(8)
                    }
                    // Each emission restyles the label, switching between the normal and the
                    // disabled text colour attribute.
                    isEnabled.subscribe { isEnabled ->
                        mergeStyleWith {
                            colorAttr = if (isEnabled) R.attr.lg_color_text else R.attr.lg_color_disabled_text
                        }
                    }.addTo(destroyViewDisposables)
                }
            }
        }
    }
}
