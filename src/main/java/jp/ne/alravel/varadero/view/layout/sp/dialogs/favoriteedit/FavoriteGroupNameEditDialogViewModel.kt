/*
 * Holds the state for a dialog that edits a favorite group name. The constructor fills in the
 * title, OK label and text subjects inherited from DialogViewModel, then registers validation on
 * the text. The text is checked against a required rule and a length rule. A second stream is
 * derived from the text; it is true only when the text has no surrogate pairs, and it is
 * registered as its own validation target.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.DialogViewModel
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.rules.addBoolRule
import simplex.laguna.core.validation.rules.addLengthRule
import simplex.laguna.core.validation.rules.addRequiredRule

class FavoriteGroupNameEditDialogViewModel(context: Context, groupName: String) :
		DialogViewModel(context) {
	// Emits true while the input text contains no surrogate pairs
	private val noSurrogateValid = textSubject.map(NoSurrogateFilter)

	init {
		titleSubject.onNext(ResourceMessages.formatMessage(R.string.M3015))
		okSubject.onNext(context.getString(R.string.favorite_edit_dialog_button_ok))
		textSubject.onNext(groupName)

		val input = validator.addObservableTarget(textSubject, "textInput")
		input.addRequiredRule(ResourceMessages.formatMessage(R.string.M3016))
		// The 30 here matches the limit that the surrogate rule's lambda compares against.
		input.addLengthRule(ResourceMessages.formatMessage(R.string.M3001), 0, 30, false)

		val surrogateInput = validator.addObservableTarget(noSurrogateValid, "surrogate")
		// This reuses message M3001. The lambda reads the current text and passes only when its
		// UTF-16 length is 30 or less.
		surrogateInput.addBoolRule(ResourceMessages.formatMessage(R.string.M3001), true, {
			someValue(textSubject).length <= 30
		})
	}

	private object NoSurrogateFilter : Function<String, Boolean> {
		override fun apply(t: String): Boolean {
			// A valid surrogate pair is two chars but one code point, so "a😀" gives length 3
			// against 2 code points, which is false.
			return t.length == t.codePointCount(0, t.length)
		}
	}
}
