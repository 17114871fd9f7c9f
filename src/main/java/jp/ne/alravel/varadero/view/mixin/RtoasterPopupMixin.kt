package jp.ne.alravel.varadero.view.mixin

import androidx.fragment.app.Fragment
import jp.co.elviro.rtoaster.api.Rtoaster
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException
import jp.ne.alravel.varadero.extensions.openUrlSafe
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.mixin.BaseFragmentMixin

/**
 * Shows the Rtoaster recommendation popup when the fragment resumes and a popup is pending.
 */
class RtoasterPopupMixin(fragment: Fragment) : BaseFragmentMixin(fragment), Rtoaster.PopupListener {

    override fun onDestroyView() {
        super.onDestroyView()

        Rtoaster.flush()
    }

    override fun onResume() {
        super.onResume()

        // A pending popup needs a flag that some other code sets, and this mixin only ever clears
        // it.
        if (ApplicationProperty.canDisplayRtoasterPopup) {
            showRecommendPopup()

            // The flag is cleared even when the view is missing or showPopup throws, so a failed
            // attempt is not retried on the next resume.
            ApplicationProperty.canDisplayRtoasterPopup = false
        }
    }

    private fun showRecommendPopup() {

        fragmentRef.get()?.let { fragment ->

            val rootView = fragment.view ?: return

            try {
                Rtoaster.showPopup("launchScreenForAndroid", rootView, this)

                // Set only when showPopup did not throw. On RtoasterInvalidParameterException the error is
                // logged and the flag stays as it was.
                ApplicationProperty.isDisplayedRtoasterPopup = true
            } catch (ex: RtoasterInvalidParameterException) {

                Logger.instance.logErrorTagged("Rtoaster", "presentRecommendPopup Error", ex)
            }
        }
    }

    /**
     * Shared by the shown, blank link and failure callbacks: it flushes Rtoaster and marks the
     * popup as not displayed.
     */
    private fun resetRecommendPopup() {

        Rtoaster.flush()

        ApplicationProperty.isDisplayedRtoasterPopup = false
    }

    override fun onShown(elementId: String) {
        // The displayed state resets as soon as the popup reports being shown, not when it is
        // dismissed.
        resetRecommendPopup()
    }

    override fun onEvent(elementId: String, linkDestination: String) {

        // A blank destination resets the popup state. A non-blank one opens the URL and leaves the
        // state untouched.
        if (linkDestination.isBlank()) {
            resetRecommendPopup()
        } else {

            fragmentRef.get()?.let { fragment ->
                fragment.openUrlSafe(linkDestination)
            }
        }
    }

    override fun onFailed(elementId: String, exception: RtoasterInvalidParameterException) {
        resetRecommendPopup()

        Logger.instance.logVerboseTagged("Rtoaster", "RecommendPopupListener Popup error: ${exception.message}", exception)
    }
}
