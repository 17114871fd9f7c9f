/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the possibly-null view.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.view.View

class FunctionClickListener(private val handler: (View?) -> Unit) : View.OnClickListener {
  override fun onClick(v: View?) {
    handler(v)
  }

}
