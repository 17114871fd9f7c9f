/*
 * Marks a screen holding a writable DialogMixin, which the dialog action helpers require.
 */
package jp.ne.alravel.varadero.view.mixin

interface DialogMixinHolder {
    var dialogMixin: DialogMixin
}
