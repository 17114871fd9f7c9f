package jp.ne.alravel.varadero.models

/** The app version for which the store review prompt was last answered ("" before any answer). */
var ApplicationProperty.Companion.appReviewVersion: String by withDefaultValue(StringProperty("appReviewVersion"), "")

/** Launches counted since the review prompt was last answered. */
var ApplicationProperty.Companion.appReviewCount: Int by withDefaultValue(IntProperty("appReviewCount"), 0)
