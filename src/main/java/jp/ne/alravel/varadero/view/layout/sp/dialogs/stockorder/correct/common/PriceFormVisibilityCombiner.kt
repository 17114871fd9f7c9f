/*
 * Decides price form visibility: true when the optional flag holds true or the second input is
 * true, with an empty optional counting as false, so (empty, false) gives false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction
import simplex.laguna.core.rx.RxOptional

class PriceFormVisibilityCombiner<T1, T2, R> : BiFunction<T1, T2, R>
        where T1 : RxOptional<Boolean?>,
              T2 : Boolean,
              R : Boolean{
    override fun apply(t1: T1, t2: T2): R {
        // 逆指値条件が追跡でない場合は、強制的に値段入力欄を表示する
        return (t1.value == true || t2) as R
    }
}
