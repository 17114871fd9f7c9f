/*
 * Declares an empty final class with no fields or methods.
 */
package jp.ne.alravel.varadero.view.components.web.plugins;

public final class NativeDialogPluginKt {
}
