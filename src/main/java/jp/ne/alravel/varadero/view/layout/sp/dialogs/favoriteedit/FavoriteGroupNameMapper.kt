/*
 * RxJava mapper from an optional favorite group to its name, giving null when the optional holds
 * no group.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.models.FavoriteGroup
import simplex.laguna.core.rx.RxOptional

object FavoriteGroupNameMapper : Function<RxOptional<FavoriteGroup>, String?> {

    override fun apply(opt: RxOptional<FavoriteGroup>): String? {
        return opt.value?.name
    }

}
