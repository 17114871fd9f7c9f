/*
 * Toggles one accordion section of the menu screen by flipping the entry for the accordion key's
 * key in the fragment's menu state.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import com.mikepenz.iconics.typeface.IIcon

class GroupHeaderToggleAction(private val fragment: MenuTopFragment,
                              private val accordionKey: MenuAccordionType,
                              private val titleIcon: IIcon,
                              private val connectLoginState: Boolean,
                              private val titleRes: Int):()->Unit {

    override fun invoke() {
        // menuState is read when invoke runs, so the toggle acts on whatever state the fragment
        // holds at click time.
        fragment.menuState.accordion.toggle(accordionKey.key)
    }
}
