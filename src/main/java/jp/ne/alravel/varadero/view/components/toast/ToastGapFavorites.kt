package jp.ne.alravel.varadero.view.components.toast

import androidx.fragment.app.FragmentActivity

/** Shows [message] as the app's toast over [activity] (see [showProjectToast]). */
fun showToast(activity: FragmentActivity, message: String) = activity.showProjectToast(message)
