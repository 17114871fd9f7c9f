package com.google.firebase.analytics.ktx

import android.os.Bundle

/**
 * Collects string parameters into a [Bundle].
 */
class ParametersBuilder{
    val bundle = Bundle()
    /**
     * Adds value under key. A repeated key replaces the earlier value.
     */
    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
