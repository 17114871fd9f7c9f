/*
 * Lazily creates one FirebaseAnalytics instance for the default app and caches it for every caller
 * of Firebase.analytics.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

@Volatile
private var instance: FirebaseAnalytics? = null
private val lock = Object()

/**
 * Returns the [FirebaseAnalytics] instance of the default [FirebaseApp].
 */
val Firebase.analytics: FirebaseAnalytics
    get() {
        // Double-checked locking: once the volatile field is set, callers skip the lock, and the
        // second check inside the lock stops two threads from both creating the instance.
        if (instance == null) {
            synchronized(lock) {
                if (null == instance) {
                    instance = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
                }
            }
        }
        return instance!!
    }
