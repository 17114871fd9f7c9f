package jp.ne.alravel.varadero.view.layout.sp.common.orderselect

import simplex.laguna.ui.router.ModalEventMixinAware

/** Closes the order-select modal and hands [event] to the screen that opened it. */
internal fun ModalEventMixinAware.dispatchEvent(event: Any) = dismissModalAndDeliver(event)
