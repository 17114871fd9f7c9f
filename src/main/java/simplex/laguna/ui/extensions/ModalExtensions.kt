/*
 * Shows fragments as modals over the activity and drives back navigation across modals and nested
 * back stacks. showModal wraps the content in a ModalContainerFragment tagged "m_" plus the modal
 * tag. findModalFragment uses that tag to reach the content in lg_modal_content. navigateBack and
 * closeModal unwind modals by popping the activity's back stack. Display and dismissal callbacks
 * ride on separate, empty transactions committed after the main operation, so they run only once
 * that operation has executed.
 */
package simplex.laguna.ui.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.R
import simplex.laguna.ui.common.Activatable
import simplex.laguna.ui.common.ModalContainerFragment
import simplex.laguna.ui.common.NavigationHostFragment

fun FragmentActivity.showModal(
    fragment: Fragment,
    modalPresentationStyle: ModalPresentationStyle,
    backStackName: String?,
    modalTag: String?,
    animate: Boolean = true,
    navigationAnimationSet: NavigationAnimationSet? = null,
    onDisplayed: ((Fragment) -> Unit)? = null,
) {
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    fragmentTransaction.addToBackStack(backStackName)
    val containerFragment = ModalContainerFragment()
    containerFragment.contentFragment = fragment
    containerFragment.presentationStyle = modalPresentationStyle
    containerFragment.contentTag = modalTag
    if (animate) {
        fragmentTransaction.setCustomAnimationSet(
            navigationAnimationSet ?: NavigationAnimationSet.modalAnimationSet
        )
    }
    // This transaction is committed after fragmentTransaction, so the callback fires only after
    // the modal transaction has run.
    val displayedTransaction = onDisplayed?.let { callback ->
        supportFragmentManager.beginTransaction().runOnCommit { callback(fragment) }
    }
    // FULL_SCREEN replaces the content of lg_activity_content. OVER_FULL_SCREEN adds the container
    // on top and keeps what lies beneath.
    when (modalPresentationStyle) {
        ModalPresentationStyle.FULL_SCREEN -> {
            fragmentTransaction.replace(
                R.id.lg_activity_content, containerFragment, "m_$modalTag"
            )
        }
        ModalPresentationStyle.OVER_FULL_SCREEN -> {
            fragmentTransaction.add(R.id.lg_activity_content, containerFragment, "m_$modalTag")
        }
    }
    fragmentTransaction.commit()
    displayedTransaction?.commit()
}


fun FragmentActivity.closeModal(onDismissed: (() -> Unit)?) {
    // Acts only when the back stack is not empty; otherwise onDismissed is never called.
    if (supportFragmentManager.backStackEntryCount > 0) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The callback is attached to a new, otherwise empty transaction committed after popBackStack().
        fragmentTransaction.runOnCommit { onDismissed?.invoke() }
        // popBackStack only enqueues the pop, and the empty transaction is queued behind it. As a
        // result, onDismissed runs after the modal is removed.
        supportFragmentManager.popBackStack()
        fragmentTransaction.commit()
    }
}

fun FragmentActivity.findModalFragment(tag: String): Fragment? {
    val modal = supportFragmentManager.findFragmentByTag("m_$tag")
    return modal?.childFragmentManager?.findFragmentById(R.id.lg_modal_content)
}

fun FragmentActivity.navigateBack(): Boolean {
    val currentModal = supportFragmentManager.fragments.lastOrNull {
        it.isVisible() && it is ModalContainerFragment
    }
    if (currentModal != null) {
        // A modal without a getModal() result counts as cancelable. A non-cancelable modal still
        // consumes the back press, because true is returned.
        if ((currentModal as? ModalContainerFragment)?.getModal()?.isCancelable != false) {
            val currentModalContent = currentModal.childFragmentManager.findFragmentById(R.id.lg_modal_content)
            // A navigation host inside the modal pops its own stack first, so back steps through
            // the modal's pages before closing it.
            if ((currentModalContent as? NavigationHostFragment)?.hasBackStack() == true) {
                (currentModalContent as? NavigationHostFragment)?.popBackStack()
            } else {
                // クローズする
                currentModal.closeModal()
            }
        }
        return true
    } else {
        // モーダルじゃない
        val fragmentManager = supportFragmentManager.findFragmentManagerCanPopBackStack()
        if (fragmentManager != null) {
            // The last visible fragment is the one on top of that manager.
            val currentFragment = fragmentManager.fragments.last { it.isVisible() }
            if ((currentFragment as? Activatable)?.isActive?.not() == true) {
                return true// activatableが非アクティブの場合はpopしない
            } else {
                fragmentManager.popBackStack()
            }
            return true
        }
        // Returning false tells the caller that nothing was handled.
        return false
    }
}

fun FragmentActivity.navigateBackToRoot() {
    while (true) {
        // The loop repeats until no manager in the tree has back stack entries.
        // popBackStackImmediate throws IllegalStateException after state is saved, and that ends
        // the loop.
        val fragmentManager = supportFragmentManager.findFragmentManagerCanPopBackStack() ?: return
        try {
            fragmentManager.popBackStackImmediate()
        } catch (e: IllegalStateException) {
            Logger.instance.logVerboseTagged("FragmentActivity", "failed to popBackStackImmediate", e)
            break
        }
    }
}
