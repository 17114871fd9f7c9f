// Stand-in for Firebase's Kotlin entry object (`Firebase.app`); Firebase is not served by the
// registry here.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

/** The default [FirebaseApp]. */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
