package jp.ne.alravel.varadero.view.components

/**
 * The buttons a [ShortcutMenu] can show, in the order [ShortcutMenuParam] lists them; the menu's
 * action listener receives the one tapped.
 */
enum class ShortCuteMenuActionType {
    ORDER,
    STOCK_DETAIL_SUMMARY,
    FAVORITE,
    ALERT
}
