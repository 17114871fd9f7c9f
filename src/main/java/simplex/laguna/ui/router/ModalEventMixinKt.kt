package simplex.laguna.ui.router

import simplex.laguna.ui.common.LGFragment

inline fun <T> T.useModalEventMixin() where T : LGFragment, T : ModalEventMixinAware {
    // Assigned first so modalEventMixin and the registered mixin are the same instance.
    this.modalEventMixin = ModalEventMixin(this)
    this.mixins.add(this.modalEventMixin)
}
