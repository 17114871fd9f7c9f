package simplex.laguna.ui.router

import simplex.laguna.ui.common.LGFragment

inline fun <T> T.useModalEventMixin() where T : LGFragment, T : ModalEventMixinAware {
    // Assigned first so modalState and the registered mixin are the same instance.
    this.modalState = ModalEventMixin(this)
    this.mixins.add(this.modalState)
}
