/*
 * Order search cache: SearchCacheBase typed with OrderSearchCondition requests, IQH62Response
 * responses and InquiryOrderItem cells, with no behaviour added.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.IQH62Response;
import jp.ne.alravel.varadero.dto.OrderSearchCondition;
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderItem;

public final class OrderSearchCache extends SearchCacheBase<OrderSearchCondition, IQH62Response, InquiryOrderItem> {

    // no need to configure.
}
