/*
 * Represents the margin position chosen when placing a new order, adding only a serialization
 * version and its own late-init Kodein container to the inherited base element.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.models.base.BaseOrderInputMarginBalanceElement

import org.kodein.di.LateInitKodein

/**
 * 新規注文の際に指定した建玉
 */
class OrderInputMarginBalanceElement: BaseOrderInputMarginBalanceElement() {

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
