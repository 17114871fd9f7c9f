/*
 * Holds an optional image resource id in a subject that starts out empty.
 */
package simplex.laguna.ui.views

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalSubject

open class ImageResourceModel(
    val imageResource: BehaviorSubject<RxOptional<Int>> = optionalSubject<Int>(null)
)
