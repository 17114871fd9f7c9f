/*
 * Requests a scroll to the top, the bottom or a given index.
 */
package simplex.laguna.ui.views.list

class BindingListScrollCommand(
        val type: ScrollType,
        val animated: Boolean = false,
        val index: Int? = null
) {
    enum class ScrollType { TOP, BOTTOM, INDEX }
}
