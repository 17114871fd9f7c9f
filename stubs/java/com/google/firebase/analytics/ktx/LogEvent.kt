// Stand-in for the `logEvent { param(..) }` builder of Firebase Analytics' Kotlin extensions
// (firebase-analytics-ktx, which the registry here does not serve); it hands the built Bundle to
// the real FirebaseAnalytics.logEvent. The builder class ParametersBuilder is in the source tree.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}
