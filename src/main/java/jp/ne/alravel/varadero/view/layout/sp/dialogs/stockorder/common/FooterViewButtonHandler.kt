/*
 * Prepares an order fragment's footer button. It clears the view model's busy flag, lets the
 * fragment set up the button, and then has taps run the fragment's pre-execute step.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.widget.Button
import simplex.laguna.ui.utils.exclusiveOnClick

class FooterViewButtonHandler(private val fragment: BaseOrderFragment<*>) : Function1<Button, Unit> {
    override fun invoke(anchor: Button) {
        fragment.vm.busySubject.onNext(false)
        fragment.setupFooterButton(anchor)

        anchor.exclusiveOnClick {
            fragment.onPreExecute()
        }
    }
}
