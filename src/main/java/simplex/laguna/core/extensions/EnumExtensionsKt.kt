package simplex.laguna.core.extensions

import android.content.Context

/**
 * Retrieves the name of an enum.
 * @return The simple name of the enum's class.
 */
fun Enum<*>.typeName() = javaClass.simpleName

/**
 * Convert an Enum to its localized string resource.
 * Falls back to the resource name when no such string resource exists.
 * @param context: The context for retrieving from the resource files.
 * @param suffix: The optional suffix to be appended to the resource id.
 */
fun Enum<*>.toEnumString(context: Context, suffix: String? = null): String {
    // Form the string id.
    var stringId = "enums.${typeName()}.$name"
    // The suffix is appended after the enum name, so Color.RED with suffix "short" looks up
    // "enums.Color.RED.short".
    if (suffix != null) {
        stringId += ".$suffix"
    }
    // Retrieve the resource id.
    val resources = context.resources
    // getIdentifier returns 0 when no string resource of that name exists in the app package.
    val resourceId = resources.getIdentifier(stringId,
            "string",
            context.packageName)
    // Retrieve the string.
    if (resourceId != 0) {
        // Only a resolved id replaces the key, so a missing resource leaves the dotted key as the
        // returned text.
        stringId = resources.getString(resourceId)
    }
    // Done. Return string
    return stringId
}
