/*
 * Consumer that sets each received string, which may be null, as the toolbar title.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import androidx.appcompat.widget.Toolbar
import io.reactivex.functions.Consumer

class ToolbarTitleConsumer(
    private val toolbar: Toolbar
) : Consumer<String> {

    override fun accept(title: String?) {
        toolbar.title = title
    }
}
