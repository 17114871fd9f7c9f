package jp.ne.alravel.varadero.models

import android.database.sqlite.SQLiteException

import jp.ne.alravel.varadero.enums.AppThemeColorType

/**
 * Only SQLiteException falls back to LIGHT. Any other failure from reading appThemeColor
 * propagates.
 */
fun ApplicationProperty.Companion.getAppThemeColor(): AppThemeColorType =
        try {
            appThemeColor
        } catch (e: SQLiteException) {
            // Fall back to the light theme when the stored value can't be read
            AppThemeColorType.LIGHT
        }

// The screens read the loaded theme under these names as well.
fun ApplicationProperty.Companion.appThemeColorType(): AppThemeColorType = getAppThemeColor()

fun ApplicationProperty.Companion.themeColorType(): AppThemeColorType = getAppThemeColor()

fun ApplicationProperty.Companion.loadedThemeColorType(): AppThemeColorType = getAppThemeColor()

/**
 * The !! throws NullPointerException when nothing is stored under "nikkeiHeikinCode".
 */
fun ApplicationProperty.Companion.getNikkeyHeikinCode(): String = getStringValue("nikkeiHeikinCode")!!

/**
 * Each token has its own entry, e.g. key "news" is stored as "resourceToken.news".
 */
fun ApplicationProperty.Companion.getResourceToken(key: String): String? = getStringValue("resourceToken.$key")

/**
 * The value comes before the key here.
 */
fun ApplicationProperty.Companion.saveResourceToken(value: String?, key: String) = saveValue("resourceToken.$key", value)

fun <Value, Property : PreferenceProperty<Value>> withDefaultValue(property: Property, defaultValue: Value) = WithDefaultProperty(property, defaultValue)
