/*
 * Default paging for requests driven by a next key. A reset clears the key, and each response's
 * key is copied in for the following request.
 */
package jp.ne.alravel.varadero.dto

/**
 * 次キーによる追加読み込みを管理するRequestDto用インターフェイス。
 */
interface NextKeyRequest<T : Any> : ScrollableRequest<NextKeyPaginate<T>> {

    /**
     * 次キー値を設定する。
     *
     * @param key 次キー値
     */
    fun applyNextKey(key: String?)

    /**
     * 次キー値をリセットする。
     */
    override fun resetPageInfo() {
        applyNextKey(null)
    }

    /**
     * 次データのためのRequestパラメータ情報(nextKey)を更新する。
     */
    override fun applyNextFromResponse(response: NextKeyPaginate<T>) {
        applyNextKey(response.nextKey)
    }
}
