/*
 * Shows dialog fragments through one FragmentManager and remembers their tags so they can be
 * searched or closed together. The companion's subject is shared by every instance: each manager
 * subscribes on construction and records the tag of every dialog published there, from any
 * manager, until dispose is called. Tags are held through weak references, and each lookup goes
 * back to the fragment manager by tag, so a dialog no longer present there is skipped.
 */
package simplex.laguna.ui.dialogs

import android.annotation.SuppressLint
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.UUID
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.AlertDialogParams
import simplex.laguna.ui.common.LGDialogFragment

class DialogManager(private val fragmentManager: FragmentManager) {

    companion object {

        init {
            ObjectRegistry.register(this)
        }

        val subject: PublishSubject<Pair<String, DialogFragment>> =
            PublishSubject.create<Pair<String, DialogFragment>>()

        /** Read side of [subject]: each dialog created, with the id it was shown under. */
        val dialogCreated: Observable<Pair<String, DialogFragment>> get() = subject
    }

    /**
     * A tag whose string has been collected reads as null and is ignored by both dismissAll and
     * anyDialogMatches.
     */
    private val dialogTags = mutableListOf<WeakReference<String>>()

    private val subscription: Disposable

    init {
        subscription = subject.subscribe {
            it.second.tag?.also { tag ->
                dialogTags += WeakReference(tag)
            }
        }
    }

    /**
     * Stops recording the dialogs published to [subject], so the shared subject no longer holds
     * this manager and its fragment manager. The activity calls this when it is destroyed.
     */
    fun dispose() = subscription.dispose()

    fun dismissAll() {
        // Loops over a copy, so tags added while dialogs close do not disturb the iteration;
        // afterwards every tag is cleared, even those of fragments that are not LGDialogFragment
        // and stayed open.
        dialogTags.toList().forEach {
            it.get()?.also { tag ->
                fragmentManager.findFragmentByTag(tag)?.also { dialog ->
                    if (dialog is LGDialogFragment<*>) {
                        dialog.forceClose()
                    }
                }
            }
        }
        dialogTags.clear()
    }

    fun anyDialogMatches(predicate: (AlertDialogFragment) -> Boolean): Boolean {
        // Returns true if any live AlertDialogFragment satisfies the predicate.
        dialogTags.forEach {
                // Stops at the first live AlertDialogFragment the predicate accepts; other
                // fragment types are never passed to it.
                it.get()?.also { tag ->
                    fragmentManager.findFragmentByTag(tag)?.also { dialog ->
                        if (dialog is AlertDialogFragment && predicate(dialog)) {
                            return true
                        }
                    }
                }
            }
        return false
    }

    @SuppressWarnings("LongParameterList")
    fun showAlertDialog(
        dialogId: String,
        title: String,
        message: String,
        defaultButtonTitle: String,
        cancelButtonTitle: String?,
        neutralButtonTitle: String?,
        cancelable: Boolean
    ) {
        // The same random id becomes both the fragment tag and the params identifier, so the shown
        // dialog can be found by either.
        val id = UUID.randomUUID().toString()

        addDialog(
            AlertDialogFragment().apply {
                setArguments(AlertDialogParams().apply {
                    this.identifier = id
                    this.dialogId = dialogId
                    this.title = title
                    this.message = message
                    this.positiveButtonTitle = defaultButtonTitle
                    this.cancelButtonTitle = cancelButtonTitle
                    this.neutralButtonTitle = neutralButtonTitle
                }.toBundle())
            },
            id,
            cancelable
        )
    }

    fun showFragment(dialog: LGDialogFragment<*>, cancelable: Boolean) {
        val id = UUID.randomUUID().toString()
        addDialog(dialog, id, cancelable)
    }

    @SuppressLint("CommitTransaction")
    fun addDialog(dialog: LGDialogFragment<*>, tag: String, cancelable: Boolean) {
        dialog.setCancelable(cancelable)
        dialog.show(fragmentManager.beginTransaction(), tag)
        // Recording the tag here makes the dialog reachable by dismissAll and anyDialogMatches
        // even if it is never published to the subject.
        dialogTags += WeakReference(tag)
    }
}
