/*
 * RxJava consumer that forwards each emitted Boolean to applyIsOnShadowLayer on the held TextView.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.widget.TextView
import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.view.components.applyIsOnShadowLayer

class TextVisibilityConsumer<T>(private val view: TextView) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        view.applyIsOnShadowLayer(t)
    }
}
