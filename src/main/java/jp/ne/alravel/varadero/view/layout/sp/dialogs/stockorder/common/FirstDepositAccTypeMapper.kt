/*
 * Returns the deposit account type that the response's list lookup gives for index 0, or null when
 * there is no response to read.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.dto.ITH05Response
import jp.ne.alravel.varadero.enums.DepositAccType

internal object FirstDepositAccTypeMapper : (ITH05Response?) -> DepositAccType? {
    override fun invoke(response: ITH05Response?): DepositAccType? = response?.depositAccTypeForList(0)
}
