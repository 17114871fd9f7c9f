/*
 * One numbered, named price board and the symbols placed on it.
 */
package jp.ne.alravel.varadero.dto

data class PriceBoardInfo(
    var boardNo: Int,
    var boardName: String,
    var symbolInfo: List<PriceBoardSymbolInfo>
) : PriceBoardApiDto
