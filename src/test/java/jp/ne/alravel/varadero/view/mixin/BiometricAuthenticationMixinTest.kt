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
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import simplex.laguna.ui.common.AlertDialogFragment

/**
 * The biometric check's own dialogs answer after the app has been in the background and back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class BiometricAuthenticationMixinTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun itsDialogAnswersAfterTheAppReturnsFromTheBackground() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        Shadow.extract<ShadowBiometricManager>(main.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnStop(main)
            callActivityOnRestart(main)
            callActivityOnStart(main)
            callActivityOnResume(main)
        }
        main.mixins.filterIsInstance<BiometricAuthenticationMixin>().single().runBiometricAuthentication()
        AppUnderTest.runLoop(1)
        // Without usable biometrics it warns; the warning's OK tries again, which warns anew.
        val warning = warning(main)
        (warning.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppUnderTest.runLoop(1)
        assertNotSame(warning, warning(main))
    }

    private fun warning(main: MainActivity): AlertDialogFragment =
        main.find(AlertDialogFragment::class.java)!!.also {
            assertEquals(ResourceMessages.formatMessage(R.string.M1008), it.getMessage())
        }
}
