/*
 * Captures AppLifecycleManager as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

class AppLifecycleManagerToken : TypeReference<AppLifecycleManager>()
