package jp.ne.alravel.varadero.app

import org.kodein.di.bindings.k

/**
 * Hands the kodein from the factory argument to each new AppLifecycleManager.
 */
val AppLifecycleManagerBinding: (k) -> AppLifecycleManager = {
    AppLifecycleManager(it.kodein)
}
