package jp.ne.alravel.varadero.view.mixin

import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.mixin.FitLayoutMixin

/** The same as [registerDialogAction], under the names the settings and menu screens use. */
fun <T> T.useDialogMixin(key: String, action: (DialogActionType) -> Unit): String
        where T : FitLayoutMixin, T : DialogMixinHolder = registerDialogAction(key, action)

fun <T> T.addDialogAction(key: String, action: (DialogActionType) -> Unit): String
        where T : FitLayoutMixin, T : DialogMixinHolder = registerDialogAction(key, action)

fun <T> T.registerDialogEvent(key: String, action: (DialogActionType) -> Unit): String
        where T : FitLayoutMixin, T : DialogMixinHolder = registerDialogAction(key, action)
