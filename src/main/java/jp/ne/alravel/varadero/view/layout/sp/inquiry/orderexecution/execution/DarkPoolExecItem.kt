/*
 * Wraps one DarkPoolExec as a list entity model and keeps it reachable through the execution
 * property.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution

import jp.ne.alravel.varadero.dto.DarkPoolExec
import simplex.laguna.ui.views.list.EntityModel

class DarkPoolExecItem (val execution: DarkPoolExec): EntityModel<DarkPoolExec>(execution)
