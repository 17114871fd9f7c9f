/*
 * Element holding the file and token strings; copyTo overwrites both on the target, nulls
 * included, and the untyped overload throws ClassCastException for a model of any other type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIAH07Element2 : Dto<BaseIAH07Element2> {

    var file: String? = null
    var token: String? = null

    fun copyTo(model: Any) = copyTo(model as BaseIAH07Element2)
    override fun copyTo(model: BaseIAH07Element2) {
        model.file = this.file
        model.token = this.token
    }
}
