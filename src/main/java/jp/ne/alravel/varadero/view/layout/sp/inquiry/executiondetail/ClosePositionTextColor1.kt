package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView

internal class ClosePositionTextColor1(view: TextView) : kotlin.jvm.internal.FunctionReferenceImpl(1, view, TextView::class.java, "setTextColor", "setTextColor(I)V", 0), (Int) -> Unit {
    /**
     * Forwards the color to setTextColor on the TextView bound as receiver.
     */
    override fun invoke(color: Int) {
        (this.receiver as TextView).setTextColor(color)
    }
}
