/*
 * Gives a screen a replaceable OrderInterceptionMixin; the order interception set-up calls require
 * hosts implementing it.
 */
package jp.ne.alravel.varadero.view.mixin

interface OrderInterceptionHolder {
    var orderInterceptionMixin: OrderInterceptionMixin
}
