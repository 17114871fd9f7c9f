/*
 * Keeps one-shot values per Key. Consume returns a stored value and removes it, so a second
 * consume returns null. Store overwrites any earlier value.
 */
package jp.ne.alravel.varadero.view.components

/**
 * 渡したいデータをストアするクラス
 */
class TransitionParamHolder {
    enum class Key {
        FAVORITE_VIEW_TYPE
    }

    private val params = mutableMapOf<Key, Any>()

    fun consume(key: Key): Any? {
        val value = params[key]
        if (value != null) {
            params.remove(key)
        }
        return value
    }

    fun store(key: Key, value: Any) {
        params[key] = value
    }

}
