/*
 * Builds the push notification settings screen: a section header, a form group holding one switch
 * tied to the view model's push notification flag, and a notice message underneath. The view model
 * is created lazily on first access. Screen-view tracking is set up only after the base class has
 * loaded its state.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import android.os.Bundle
import android.view.ViewManager
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.components.lgFormNotice
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgFormSwitch
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.DimensionUtils

class PushNotificationConfigFragment : BaseUserConfigFragment<PushNotificationViewModel>() {
    override val vm: PushNotificationViewModel by lazy {
        PushNotificationViewModel()
    }

    override fun onLoadState(bundle: Bundle?) {
        super.onLoadState(bundle)

        // Runs after super.onLoadState so the base class loads first; the tracking title is read
        // from string resources.
        useTrackScreenView(kodein, getString(R.string.tracking_title_push_notification_setting))
    }

    override fun ViewManager.layoutBody() {
        layoutPushNotification(this)
    }

    private fun layoutPushNotification(manager: ViewManager) {
        manager.lgFormSectionHeader(R.string.user_config_header_push_notification)
        manager.lgFormGroup {
            mergeStyleWith {
                // The 7dp bottom margin is converted with the group's own context, so it scales
                // with screen density; at density 3 it becomes 21px.
                setMarginBottom(DimensionUtils.dpToPx(this@lgFormGroup.context, 7))
            }

            // Reading vm here creates the view model if nothing has touched it yet.
            lgFormSwitch(R.string.user_config_label_push_notification, vm.pushNotificationEnabled)
        }
        // The notice is built through ResourceMessages rather than plain getString.
        manager.lgFormNotice(ResourceMessages.StringResources.formatMessage(R.string.M9094))
    }
}
