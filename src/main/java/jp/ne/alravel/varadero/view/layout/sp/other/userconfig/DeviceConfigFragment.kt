/*
 * Builds the device settings screen as three form sections (update, theme color and device lock),
 * with each switch and picker bound to a UserConfigViewModel observable, and reacts to two of
 * those observables while started. layoutBody lays out the sections. onStart subscribes to the
 * device-lock switch and to the selected theme color, and collects both subscriptions in
 * pauseDisposables. A device-lock change toggles keep-screen-on for the hosting activity. A theme
 * change stores the new color in ApplicationProperty, sets the login session holder's suppressed
 * flag and restarts the activity.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import android.os.Bundle
import android.view.ViewManager
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.AutoUpdatePeriodType
import jp.ne.alravel.varadero.extensions.restartActivity
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.FormPickerButton
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormNotice
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgFormSwitch
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.generic.instance
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.lgSelectButton
import simplex.laguna.util.environment.DeviceInfo

/**
 * <pre>
 * 端末設定画面
 * </pre>
 */
class DeviceConfigFragment : BaseUserConfigFragment<UserConfigViewModel>() {

    // ViewModelの作成
    override val vm: UserConfigViewModel by lazy { UserConfigViewModel(kodein) }

    /**
     * [LoginSession]へのアクセス.
     */
    val loginSessionHolder: LoginSessionHolder by instance()
    //**************************************************************
    // 初期化処理
    //**************************************************************
    override fun onLoadState(savedInstanceState: Bundle?) {
        // Base state loading runs first, then a screen view is recorded under the device-setting
        // tracking title.
        super.onLoadState(savedInstanceState)
        // トラッキング (画面タイトルの設定)
        useTrackScreenView(this, kodein, getString(R.string.tracking_title_device_setting))
    }

    //**************************************************************
    // イベント リスナー
    //**************************************************************
    override fun onStart() {
        // Both subscriptions are created anew on every start, so they live from here until the
        // base class disposes pauseDisposables.
        super.onStart()

        // [端末ロック設定] 端末ロックONの場合は、起動中はロックされないようにする
        vm.preventDeviceLockEnabled.distinctUntilChanged()
            .skip(1)
            .subscribe(Consumer {
                // distinctUntilChanged plus skip(1) drops the first value received after
                // subscribing and any repeats, so only a later change reaches this line; nothing
                // happens if the fragment has no activity.
                activity?.also { activity -> DeviceInfo.setKeepScreenOn(it, activity) }
            })
            .addTo(pauseDisposables)

        // テーマカラーのリスナー登録
        vm.themeColors.selected
            .distinctUntilChanged()
            .skip(1)
            .subscribe(Consumer {
                // A null selection falls back to LIGHT, so appThemeColor is always given a
                // non-null type.
                ApplicationProperty.appThemeColor = it.value ?: AppThemeColorType.LIGHT
                // The flag is set before restartActivity, so it is already true when the activity
                // restarts.
                loginSessionHolder.isSuppressed = true

                // Skipped when no activity is attached; in that case the theme is stored but the
                // screen is not restarted.
                activity?.also { activity -> activity.restartActivity() }
            })
            .addTo(pauseDisposables)
    }

    //**************************************************************
    // ビルド処理
    //**************************************************************
    override fun ViewManager.layoutBody() {
        // Sections are added in call order, so this sequence sets their top-to-bottom order on
        // screen.
        layoutUpdateSetting()
        layoutColorThemeSetting()
        layoutDeviceLock()
    }

    private fun ViewManager.layoutDeviceLock() {
        lgFormSectionHeader(R.string.user_config_header_device_lock)

        lgFormGroup {
            mergeStyleWith {
                // Adds 7dp below the group, converted through the group's context so it scales
                // with screen density.
                marginBottom(this@lgFormGroup.context.dip(7))
            }
            // Bound to the same observable that onStart watches, so toggling this switch drives
            // keep-screen-on.
            lgFormSwitch(R.string.user_config_label_device_lock, vm.preventDeviceLockEnabled)
        }

        // The notice text is formatted from the M9095 resource and placed below the switch group.
        lgFormNotice(ResourceMessages.formatMessage(R.string.M9095))
    }

    private fun ViewManager.layoutUpdateSetting() {
        lgFormSectionHeader(R.string.user_config_header_update_setting)

        lgFormGroup {
            // The blink switch sits in its own group, without the extra bottom margin.
            lgFormSwitch(R.string.user_config_label_blink, vm.blinkEnabled)
        }

        // ポーリングインターバル
        lgFormGroup {
            mergeStyleWith {
                marginBottom(this@lgFormGroup.context.dip(7))
            }
            // Builds a picker button over vm.autoUpdatePeriods; the factory passes the label
            // resource and 120 to FormPickerButton.
            lgSelectButton(
                vm.autoUpdatePeriods,
                factory = {
                    FormPickerButton<AutoUpdatePeriodType>(
                        it,
                        R.string.user_config_label_polling_interval,
                        120
                    )
                }
            ) {
                id =
                        getLgViewId("pollingInterval")
                // The view id assigned just above is passed to showPicker together with this
                // fragment and the single-select picker class.
                showPicker(this@DeviceConfigFragment, id, ProjectSingleSelectFragment::class.java)
            }
        }
    }

    private fun ViewManager.layoutColorThemeSetting() {
        lgFormSectionHeader(R.string.user_config_header_color_setting)

        // テーマカラー
        lgFormGroup {
            mergeStyleWith {
                marginBottom(this@lgFormGroup.context.dip(7))
            }

            // Options come from vm.themeColors, whose selected stream onStart watches in order to
            // store the theme and restart the activity.
            lgSelectButton(
                vm.themeColors,
                factory = {
                    FormPickerButton<AppThemeColorType>(
                        it,
                        R.string.user_config_label_theme_color,
                        100
                    )
                }
            ) {
                id =
                        getLgViewId("themeColor")
                // Follows the same picker flow as the polling interval, keyed by the themeColor
                // view id.
                showPicker(this@DeviceConfigFragment, id, ProjectSingleSelectFragment::class.java)
            }
        }
    }
}
