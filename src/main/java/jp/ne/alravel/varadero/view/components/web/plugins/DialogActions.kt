/*
 * Builds the dialog actions a Cordova web page can call, each as an extension on LGFragment: a
 * help dialog, an alert, a styled message dialog and a single-choice select modal. Each action
 * checks its JSON argument array, fills dialog params that carry a new random dialogId, attaches
 * them as fragment arguments and passes the fragment to the fragment's router. The lambda then
 * returns that fragment. Message text goes through convertMessage, which turns break tags into
 * newlines. The select action also maps the modal's result event into a JSON reply.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.JsonArrayMapper
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.help.HelpDialogFragment
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import org.json.JSONObject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.AlertDialogParams
import simplex.laguna.ui.common.ConfirmDialogParams
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.MessageDialogFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.router
import java.util.UUID

fun LGFragment.createCordovaHelpDialogAction(): DialogAction.MessageAction
{
    return DialogAction.MessageAction("help", { array, context ->
        checkNotNull(array) { "message dialog requires 2 arguments" }
        // Fails with IllegalStateException when the fragment has no router yet, so the action must
        // run after the fragment is attached.
        val router = checkNotNull(this.router) { "router is not prepared yet" }
        val title = checkNotNull(array.getString(0)) { "title (1st argument) is required" }
        val message = checkNotNull(array.getString(1)) { "message (2nd argument) is required" }
        // create and show
        val dialog = HelpDialogFragment()
        val params = ConfirmDialogParams().apply {
            // An empty title becomes null, so the dialog gets no title rather than a blank one.
            this.title = title.takeUnless { it.isEmpty() }
            this.message = message.convertMessage()
            dialogId = UUID.randomUUID().toString()
        }
        // Arguments are set before showFragment because an Android fragment cannot take new
        // arguments once it is added and its state is saved.
        dialog.arguments = params.toBundle()
        router.showFragment(dialog)
        dialog
    })
}

/**
 * Only the exact tags "<br>" and "<br/>" are replaced, so "A<br>B<br/>C" becomes "A\nB\nC".
 */
private fun String.convertMessage(): String {
    return replace("<br>", "\n")
        .replace("<br/>", "\n")
}

fun LGFragment.createCordovaMessageDialogAction(): DialogAction.MessageAction
{
    return DialogAction.MessageAction("message", { array, context ->
        checkNotNull(array) { "message dialog requires 2 arguments" }
        val router = checkNotNull(this.router) { "router is not prepared yet" }
        val ctx = this.context ?: error("context is not prepared yet")
        val title = checkNotNull(array.getString(0)) { "title (1st argument) is required" }
        val message = checkNotNull(array.getString(1)) { "message (2nd argument) is required" }
        // optString returns "" for a missing or empty third argument, which falls back to the
        // localized OK label.
        val positiveButtonTitle = array.optString(2)?.takeIf { it.isNotEmpty() } ?: ctx.getString(R.string.dialog_button_ok)
        // With no fourth argument this stays null, so no cancel title is set.
        val cancelButtonTitle = array.optString(3)?.takeIf { it.isNotEmpty() }
        // create and show
        val dialog = AlertDialogFragment()
        val params = AlertDialogParams().apply {
            this.title = title.takeUnless { it.isEmpty() }
            this.message = message.convertMessage()
            dialogId = UUID.randomUUID().toString()
            this.positiveButtonTitle = positiveButtonTitle
            this.cancelButtonTitle = cancelButtonTitle
        }
        dialog.arguments = params.toBundle()
        router.showFragment(dialog)
        dialog
    })
}

fun LGFragment.createCordovaCustomMessageDialogAction(): DialogAction.MessageAction {
    return DialogAction.MessageAction("customMessage", { array, context ->
        checkNotNull(array) { "message dialog requires 2 arguments" }
        val router = checkNotNull(this.router) { "router is not prepared yet" }
        val ctx = this.context ?: error("context is not prepared yet")
        val title = checkNotNull(array.getString(0)) { "title (1st argument) is required" }
        val message = checkNotNull(array.getString(1)) { "message (2nd argument) is required" }
        val positiveButtonTitle = array.optString(2)?.takeIf { it.isNotEmpty() } ?: ctx.getString(R.string.dialog_button_ok)
        val cancelButtonTitle = array.optString(3)?.takeIf { it.isNotEmpty() }
        // create and show
        val dialog = MessageDialogFragment()
        val params = AlertDialogParams().apply {
            this.title = title.takeUnless { it.isEmpty() }
            this.message = message.convertMessage()
            dialogId = UUID.randomUUID().toString()
            this.positiveButtonTitle = positiveButtonTitle
            this.cancelButtonTitle = cancelButtonTitle
        }
        dialog.arguments = params.toBundle()
        // Unlike the plain message action, this one uses MessageDialogFragment and sets the
        // primary and secondary footer button styles.
        dialog.okRule = VNButtonStyle.footerButtonPrimary
        dialog.cancelRule = VNButtonStyle.footerButtonSecondary
        router.showFragment(dialog)
        dialog
    })
}


fun LGFragment.createCordovaSelectDialogAction(): DialogAction.ModalAction
{
    return DialogAction.ModalAction("select", { array, context ->
        val router = checkNotNull(this.router) { "router is not prepared yet" }
        checkNotNull(array) { "select dialog required n > 1 arguments" }
        // The first argument must be an array of objects, each with "value" and "name" strings.
        val items = array
            .getJSONArray(0)
            .let { array ->
                JsonArrayMapper.mapJsonObjects(array) { CordovaSelectItem(it.getString("value"),it.getString("name")) }
            }
        // A missing selected value is "", which matches no item unless an item's value is also "".
        val selectedValue = array.optString(1)
        val title = array.optString(2)
        val columnize = array.optBoolean(3, false)
        val centering = array.optBoolean(4, false)
        // A null entry is added as padding, and columnize takes precedence over centering. For
        // example, items [a, b] give [null, a, b] when columnize is true and [a, b, null] when
        // only centering is true.
        val paddedItems = if (columnize) listOf(null) + items else if (centering) {
            items + listOf(null)
        } else {
            items
        }
        val dialog = ProjectSingleSelectFragment<CordovaSelectItem>()
        dialog.selection.viewModel = CordovaSelectViewModel(title).apply {
            updateItems(paddedItems)
            // The selection is looked up in the unpadded list, so the null padding can never
            // become the selected item.
            updateSelected( items.find { it.value == selectedValue })
        }
        dialog.selection.subject.onNextOptional(title)
        // The callback id "cordova-select" tags the modal's event so the response mapper below
        // receives the result.
        router.presentFragment(dialog, mapOf("modalEventAware:callbackId" to "cordova-select"), ModalPresentationStyle.OVER_FULL_SCREEN)
        dialog
    }, { response -> val ret = if (response is ProjectSingleSelectFragment.SelectEvent.Selected) {
        JSONObject().apply {
            this.put("result", "select")
            val selected = (response.value as? CordovaSelectItem)?.value
            // If the selected value is not a CordovaSelectItem, this is null, and org.json then
            // leaves "selected" out of the reply.
            this.put("selected", selected)
        }
    }  else {
        JSONObject().apply {
            this.put("result", "cancel")
        }
    }
        ret
    })
}
