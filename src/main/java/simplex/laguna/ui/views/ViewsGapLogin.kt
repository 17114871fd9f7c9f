@file:JvmName("ViewsGapLogin")

package simplex.laguna.ui.views

import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import simplex.laguna.core.rx.onNextOptional

/** The label shown before a switch in a form row (see [labelRes]). */
fun ViewManager.addSwitchLabel(@StringRes textRes: Int): TextView = labelRes(textRes)

/** The model of a link button: its text, its url (kept as the hint) and whether it is underlined. */
typealias LinkButtonModel = UnderlineTextModel

val UnderlineTextModel.underlined: io.reactivex.subjects.BehaviorSubject<Boolean> get() = isUnderLine

/** The url opened on tap; the link button reads it from the hint. */
val UnderlineTextModel.url: OptionalTextInput get() = OptionalTextInput(hintSubject)

val UnderlineTextModel.text: OptionalTextInput get() = OptionalTextInput(textSubject)

/** Feeds a text, possibly null, into an optional string subject. */
class OptionalTextInput(private val subject: io.reactivex.subjects.BehaviorSubject<simplex.laguna.core.rx.RxOptional<String>>) {
    fun onNext(value: String?) = subject.onNextOptional(value)
}
