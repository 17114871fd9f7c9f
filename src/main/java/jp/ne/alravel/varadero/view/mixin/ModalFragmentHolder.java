package jp.ne.alravel.varadero.view.mixin;

/**
 * The paired getter and setter let implementers replace their ModalFragmentMixin.
 */
public interface ModalFragmentHolder {
    ModalFragmentMixin getModalFragment();

    void setModalFragment(ModalFragmentMixin modalFragmentMixin);
}
