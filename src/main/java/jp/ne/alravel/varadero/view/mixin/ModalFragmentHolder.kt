/*
 * Gives a screen a replaceable ModalFragmentMixin; the modal action registration calls require
 * hosts implementing it.
 */
package jp.ne.alravel.varadero.view.mixin

interface ModalFragmentHolder {
    var modalFragmentMixin: ModalFragmentMixin
}
