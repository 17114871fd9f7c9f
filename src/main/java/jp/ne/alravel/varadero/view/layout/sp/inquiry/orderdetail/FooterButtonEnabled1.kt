/*
 * Callback that copies each Boolean it receives onto the held button's enabled flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.widget.Button

private class FooterButtonEnabled1(
    private val button: Button
) : (Boolean) -> Unit {

    override fun invoke(isEnabled: Boolean) {
        button.isEnabled = isEnabled
    }
}
