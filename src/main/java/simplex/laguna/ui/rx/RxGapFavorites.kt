package simplex.laguna.ui.rx

import io.reactivex.Observable
import simplex.laguna.core.rx.observeOnMain

/** Delivers on the UI (main) thread (see [observeOnMain]). */
fun <T> Observable<T>.observeOnUi(): Observable<T> = observeOnMain()
