package jp.ne.alravel.varadero.app

import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.TypeToken
import org.kodein.di.UnitToken
import org.kodein.di.direct
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Every type the application binds itself resolves from its container, so no binding names a type
 * or tag that nothing provides.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class KodeinGraphTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun everyBoundTypeResolves() {
        val app = RuntimeEnvironment.getApplication() as VaraderoApplication
        // The manifest's Firebase provider sets up the default app, as on a device.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // The app's own bindings: the imported android module's system services are the platform's.
        val keys = app.kodein.container.tree.bindings
            .filter { (key, definitions) -> key.argType == UnitToken && definitions.none { it.fromModule?.contains("androidModule") == true } }
            .keys
        assertTrue(keys.size > 100)
        keys.forEach { key ->
            @Suppress("UNCHECKED_CAST")
            assertNotNull(key.bindDescription, app.kodein.direct.Instance(key.type as TypeToken<Any>, key.tag))
        }
    }
}
