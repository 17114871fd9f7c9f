/*
 * Drives BiometricAuthenticationMixin on a started MainActivity. ShadowBiometricManager decides
 * whether the device can authenticate, and the instrumentation walks the activity through pause,
 * stop, restart, start and resume to mimic a trip to the background. The two no-biometrics tests
 * differ only in whether that trip comes before the check; both expect the M1008 warning, whose OK
 * leaves stateSubject at USER_CANCEL. The third test lets a prompt open, cancels its session
 * mid-trip and expects a prompt again after resume with no alert shown.
 */
package jp.ne.alravel.varadero.view.mixin

import android.app.AlertDialog
import android.hardware.biometrics.BiometricManager
import androidx.test.platform.app.InstrumentationRegistry
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import simplex.laguna.ui.common.AlertDialogFragment

/**
 * The biometric check's own dialogs answer, and its prompt shows again, after the app has been in
 * the background and back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class BiometricAuthenticationMixinTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun itsDialogAnswersAfterTheAppReturnsFromTheBackground() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        // setCanAuthenticate(false) makes the system service report no usable biometrics, which
        // leads the mixin to its warning instead of a prompt.
        Shadow.extract<ShadowBiometricManager>(main.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        // The lifecycle calls keep the order Android uses for a return from the background.
        // Calling them out of order would produce a state a real device never reaches.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnStop(main)
            callActivityOnRestart(main)
            callActivityOnStart(main)
            callActivityOnResume(main)
        }
        // single() also fails the test unless exactly one BiometricAuthenticationMixin is attached
        // to the activity.
        val mixin = main.mixins.filterIsInstance<BiometricAuthenticationMixin>().single()
        mixin.runBiometricAuthentication()
        // runLoop lets the warning dialog be shown before warning() looks it up.
        AppUnderTest.runLoop(1)
        // Without usable biometrics it warns; the warning's OK ends the check.
        (warning(main).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppUnderTest.runLoop(1)
        // USER_CANCEL is the state the warning's OK leads to, even though no prompt was ever
        // shown.
        assertEquals(BiometricAuthenticationStateHolder.State.USER_CANCEL, mixin.stateSubject.value)
    }

    @Test
    fun theWarningsOkOnADeviceWithoutBiometricsEndsTheCheck() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        Shadow.extract<ShadowBiometricManager>(main.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        val mixin = main.mixins.filterIsInstance<BiometricAuthenticationMixin>().single()
        mixin.runBiometricAuthentication()
        AppUnderTest.runLoop(1)
        (warning(main).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppUnderTest.runLoop(1)
        // No warning again: the login flow (UserAuthenticationMixin) falls back to the login modal.
        assertNull(main.find(AlertDialogFragment::class.java))
        assertEquals(BiometricAuthenticationStateHolder.State.USER_CANCEL, mixin.stateSubject.value)
    }

    @Test
    fun aPromptLeftForTheBackgroundIsShownAgainOnReturn() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        // With biometrics available, the check opens a prompt instead of the warning.
        Shadow.extract<ShadowBiometricManager>(main.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        main.mixins.filterIsInstance<BiometricAuthenticationMixin>().single().runBiometricAuthentication()
        AppUnderTest.runLoop(1)
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnStop(main)
            // The system closes the prompt of an app that leaves the screen.
            ShadowBiometricPrompt.cancelCurrentSession()
            callActivityOnRestart(main)
            callActivityOnStart(main)
            callActivityOnResume(main)
        }
        AppUnderTest.runLoop(1)
        // The earlier session was cancelled, so a current prompt after resume shows the check was
        // started again.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        // The cancelled session must not have produced a warning dialog either.
        assertNull(main.find(AlertDialogFragment::class.java))
    }

    /**
     * Finds the shown alert and asserts on the spot that its message is M1008, so every caller
     * gets the dialog with its text already checked. The !! fails the test when no alert is shown.
     */
    private fun warning(main: MainActivity): AlertDialogFragment =
        main.find(AlertDialogFragment::class.java)!!.also {
            assertEquals(ResourceMessages.formatMessage(R.string.M1008), it.getMessage())
        }
}
