/*
 * Abstract serializable base with no fields; copyTo(Any?) only casts its argument, and
 * copyTo(model) copies nothing.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

abstract class BaseOpinion : Serializable {
    fun copyTo(other: Any?) {
        copyTo(other as BaseOpinion)
    }

    fun copyTo(model: BaseOpinion) {

    }
}
