/*
 * Hosts a single content fragment inside a full-size modal layout and finds the visible
 * ModalContent within it. createView builds an absolutely positioned FitSizeLayout holding a
 * flex-growing YogaLayout whose id, R.id.lg_modal_content, is where the content fragment lives. On
 * a fresh start onViewCreated places contentFragment there under contentTag. After a restore it
 * instead takes the last child fragment as contentFragment and reads presentationStyle back from
 * the state written in onSaveInstanceState. getModal starts the depth-first search from whatever
 * fragment occupies the content container.
 */
package simplex.laguna.ui.common

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

class ModalContainerFragment : LGFragment() {

    /**
     * Starts as FULL_SCREEN and is replaced by the saved value when state is restored.
     */
    var presentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN

    /**
     * Must be set before the view is created on a fresh start, because onViewCreated dereferences
     * it with !!.
     */
    var contentFragment: Fragment? = null
    var contentTag: String? = null

    /**
     * Depth-first search. It returns the fragment itself when it is a ModalContent and isVisible() holds.
     * Otherwise it returns the first match among its children, newest first, or null.
     */
    private fun findModal(fragment: Fragment): ModalContent? {
        var result: ModalContent? = null
        if ((fragment is ModalContent) && fragment.isVisible()) {
            result = fragment
        } else {
            val fm = fragment.childFragmentManager
            val fragments = fm.fragments
            for (child in fragments.asReversed()) {
                val modal = findModal(child)
                if (modal != null) {
                    result = modal
                    break
                }
            }
        }
        return result
    }

    override fun createView(ui: UiHost<out Fragment>): FitSizeLayout? {
        val layout = FitSizeLayout(ViewBuilder.getContext(ui))
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(null)
        layout.getYogaNode().setPositionType(YogaPositionType.ABSOLUTE)
        // Absolute positioning with 0 dip on every edge pins the layout to its parent's bounds.
        layout.getYogaNode().setPosition(YogaEdge.ALL, DimensionUtils.dip(layout.context, 0).toFloat())
        layout.getYogaNode().setFlexGrow(1f)

        val content = YogaLayout(ViewBuilder.getContext(layout))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyle(null)
        content.getYogaNode().setFlexGrow(1f)
        // This id is both the transaction's container and the lookup key in getModal.
        content.id = R.id.lg_modal_content
        ViewBuilder.addView(layout, content)
        // The content container is attached to the layout before the layout is added to the host.
        ViewBuilder.addView(ui, layout)
        return layout
    }

    fun getModal(): ModalContent? {
        var result: ModalContent? = null
        val fm = childFragmentManager
        // Returns null when nothing has been placed in the content container yet.
        fm.findFragmentById(R.id.lg_modal_content)?.let {
            result = findModal(it)
        }
        return result
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("lg_modal_presentation_style", presentationStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (savedInstanceState) {
            null -> {
                childFragmentManager.let {
                    // Runs only without saved state; after a restore the child manager already
                    // recreates the content, and replacing it again would add a duplicate.
                    it.beginTransaction().let { transaction ->
                        transaction.replace(R.id.lg_modal_content, contentFragment!!, contentTag)
                        transaction.commit()
                    }
                }
            }
            else -> {
                contentFragment = childFragmentManager.let {
                    // The restored content is taken as the most recently added child; last()
                    // throws if the child list is empty.
                    it.fragments.last()
                }
            }
        }
        // Without saved state the safe cast yields null, so the current presentationStyle is kept.
        presentationStyle = (savedInstanceState?.getSerializable("lg_modal_presentation_style")
            as? ModalPresentationStyle) ?: presentationStyle
    }
}
