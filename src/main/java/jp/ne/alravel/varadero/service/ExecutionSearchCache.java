/*
 * Search cache for execution results: fixes SearchCacheBase to ExecutionSearchCondition requests,
 * IQE35Response responses and DarkPoolExecItem cells, and adds no behaviour of its own.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.ExecutionSearchCondition;
import jp.ne.alravel.varadero.dto.IQE35Response;
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution.DarkPoolExecItem;

public final class ExecutionSearchCache
        extends SearchCacheBase<ExecutionSearchCondition, IQE35Response, DarkPoolExecItem> {
    // no need to configure.
}
