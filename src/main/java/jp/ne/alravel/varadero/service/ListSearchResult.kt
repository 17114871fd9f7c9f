/*
 * Holds one list search: request, optional response and cell models. The private request still
 * takes part in equals and hashCode.
 */
package jp.ne.alravel.varadero.service

data class ListSearchResult<Request : Any?, Response : Any, CellModel : Any>(
    private val request: Request?,
    val response: Response?,
    val list: List<CellModel>
)
