@file:JvmName("ModalEventGapSearch")

package simplex.laguna.ui.router

import simplex.laguna.ui.common.LGFragment

/** Sets up the modal result channel (see [useModalEventMixin]). */
fun <T> T.applyAutoModalEventMixinIfSupported() where T : LGFragment, T : ModalEventMixinAware = useModalEventMixin()

/** The same as [applyAutoModalEventMixinIfSupported]. */
fun <T> T.setupModalEventMixin() where T : LGFragment, T : ModalEventMixinAware = useModalEventMixin()
