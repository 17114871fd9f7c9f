// Stand-in for Firebase Analytics' Kotlin `logEvent { param(..) }` builder (not served by the
// registry here); the builder class ParamBuilder is in the source tree.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics

inline fun FirebaseAnalytics.logEvent(name: String, block: ParamBuilder.() -> Unit) {
    logEvent(name, ParamBuilder().apply(block).bundle)
}
