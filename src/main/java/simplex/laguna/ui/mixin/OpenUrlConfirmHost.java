/*
 * Getter and setter pair storing an OpenUrlConfirmDialogMixin on the implementing object.
 */
package simplex.laguna.ui.mixin;

public interface OpenUrlConfirmHost {

    void setOpenUrlConfirmDialog(OpenUrlConfirmDialogMixin value);

   OpenUrlConfirmDialogMixin getOpenUrlConfirmDialog();

}
