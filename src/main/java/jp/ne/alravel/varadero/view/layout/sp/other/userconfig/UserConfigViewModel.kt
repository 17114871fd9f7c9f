/*
 * Holds the app settings as reactive fields and keeps them in step with ApplicationProperty.
 * release copies the stored values into the fields, and bindDisposables subscribes to the fields
 * so that later changes are written back. A change to the auto-update period also makes the
 * polling manager update its interval. Theme color is loaded but has no write-back subscription.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dao.http.subscriber.PollingSubscribeManager
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.AutoUpdatePeriodType
import jp.ne.alravel.varadero.models.ApplicationProperty
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.ui.views.EnumSelectViewModel

class UserConfigViewModel(override val kodein: Kodein) : AuthentificationHandler(), KodeinAware {
    private val subscribeManager: PollingSubscribeManager by instance()

    /** データ更新時, 点滅表示有効 */
    @RxField
    val blinkEnabled: BehaviorSubject<Boolean> = booleanSubject()
    /** 自動更新間隔 */
    @RxField
    val autoUpdatePeriods = EnumSelectViewModel(AutoUpdatePeriodType.values()).apply { updateSelectedIndex(0) }
    /** テーマカラー */
    @RxField
    val themeColors = EnumSelectViewModel(AppThemeColorType.values()).apply { updateSelectedIndex(0) }

    /** ロック防止, 表示有効 */
    @RxField
    val preventDeviceLockEnabled: BehaviorSubject<Boolean> = booleanSubject()

    override fun bindDisposables(disposable: CompositeDisposable) {
        // distinctUntilChanged drops repeats, and skip(1) drops the first value, which a
        // BehaviorSubject replays on subscription. As a result, only later changes reach
        // ApplicationProperty. All three subscriptions follow this pattern.
        blinkEnabled.distinctUntilChanged()
                .skip(1)
                .subscribe {
                    ApplicationProperty.isUpdatedDataFlashing = it
                }.addTo(disposable)

        autoUpdatePeriods.selected.distinctUntilChanged()
                .skip(1)
                .subscribe {
                    // A selection whose value is null is stored as NONE_VALUE. The polling manager
                    // is called after the property is set.
                    ApplicationProperty.autoUpdatePeriod = it.value ?: AutoUpdatePeriodType.NONE_VALUE
                    subscribeManager.updatePollingInterval()
                }.addTo(disposable)

        preventDeviceLockEnabled.distinctUntilChanged()
                .skip(1)
                .subscribe {
                    ApplicationProperty.isPreventDeviceLockEnabled = it
                }.addTo(disposable)
    }

    /**
     * Pushes the stored settings into the fields. Once bindDisposables has subscribed, a value
     * that differs from the field's current one passes both filters and is written back to the
     * same property. For the period, it also triggers updatePollingInterval.
     */
    override fun release() {
        blinkEnabled.onNext(ApplicationProperty.isUpdatedDataFlashing)
        autoUpdatePeriods.updateSelected(ApplicationProperty.autoUpdatePeriod)
        themeColors.updateSelected(ApplicationProperty.appThemeColor)
        preventDeviceLockEnabled.onNext(ApplicationProperty.isPreventDeviceLockEnabled)
    }
}
