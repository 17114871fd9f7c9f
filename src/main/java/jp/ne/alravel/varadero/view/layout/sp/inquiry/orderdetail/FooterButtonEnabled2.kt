/*
 * Same as FooterButtonEnabled1: each Boolean it receives sets whether the wrapped button is
 * enabled.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.widget.Button

private class FooterButtonEnabled2(
    private val button: Button
) : (Boolean) -> Unit {

    override fun invoke(isEnabled: Boolean) {
        button.isEnabled = isEnabled
    }
}
