/*
 * One-field element holding ver; copyTo sets it on the target, replacing the target's value even
 * with null.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

/**
 * IAH07　要素
 */
abstract class BaseIAH07Element : Dto<BaseIAH07Element> {

    var ver: String? = null

    fun copyTo(model: Any) = copyTo(model as BaseIAH07Element)
    override fun copyTo(model: BaseIAH07Element) {
        model.ver = this.ver
    }
}
