/*
 * Hands out one NewsDetailStore per id, held only weakly, so callers with the same id share a
 * store while any of them still holds it.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.newsdetail

import java.lang.ref.WeakReference

internal class NewsDetailStoreRegistry {
    private val storesById = mutableMapOf<String, WeakReference<NewsDetailStore>>()

    fun getOrCreateStore(id: String): NewsDetailStore {
        val store = storesById[id]?.get()

        if (store != null) {
            return store
        } else {
            val newStore = NewsDetailStore()
            // A cleared entry is overwritten here; entries are never removed from the map.
            storesById[id] = WeakReference(newStore)
            return newStore
        }
    }
}
