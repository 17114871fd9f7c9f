package jp.ne.alravel.varadero.view.layout.sp.search.result.marginsellable

import jp.ne.alravel.varadero.view.components.ShortCuteMenuActionType
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam

/** The shortcut menu's actions for a result row. */
internal fun ShortcutMenuParam.Companion.defaultMenu(): List<ShortCuteMenuActionType> = defaultActions
