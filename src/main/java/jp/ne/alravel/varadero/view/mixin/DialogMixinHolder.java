package jp.ne.alravel.varadero.view.mixin;

/**
 * The paired getter and setter let implementers swap the DialogMixin.
 */
public interface DialogMixinHolder {
    DialogMixin getDialogMixin();

    void setDialogMixin(DialogMixin dialogMixin);
}
