package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView

internal class ClosePositionTextColor2(view: TextView) : kotlin.jvm.internal.FunctionReferenceImpl(1, view, TextView::class.java, "setTextColor", "setTextColor(I)V", 0), (Int) -> Unit {
    /**
     * Same as ClosePositionTextColor1: sets the bound TextView's text color.
     */
    override fun invoke(color: Int) {
        (this.receiver as TextView).setTextColor(color)
    }
}
