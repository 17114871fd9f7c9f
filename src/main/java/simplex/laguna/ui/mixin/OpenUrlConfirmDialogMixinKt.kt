/*
 * Creates an OpenUrlConfirmDialogMixin for a fragment that is both an LGFragment and an
 * OpenUrlConfirmHost. It stores the mixin in the host property and adds the same instance to
 * mixins.
 */
package simplex.laguna.ui.mixin

import simplex.laguna.ui.common.LGFragment

fun <T> T.useOpenUrlConfirmDialogMixin()
        where T : LGFragment, T : OpenUrlConfirmHost {
    openUrlConfirmDialog = OpenUrlConfirmDialogMixin(this)
    mixins.add(openUrlConfirmDialog)
}
