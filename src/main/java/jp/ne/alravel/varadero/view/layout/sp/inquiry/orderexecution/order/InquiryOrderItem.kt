/*
 * Wraps one IQH62Element as a list entity model, exposing it as order.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import jp.ne.alravel.varadero.dto.IQH62Element

import simplex.laguna.ui.views.list.EntityModel

class InquiryOrderItem(val order: IQH62Element) : EntityModel<IQH62Element>(order)
