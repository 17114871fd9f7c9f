/*
 * Price board set, holding its creation time, channel, auto-save flag, counts and boards.
 */
package jp.ne.alravel.varadero.dto

data class PriceBoardDto(
    var createDateTime: Long,
    var channelCd: Int,
    var autoSave: Boolean,
    var numOfSymbols: Int,
    var numOfBoards: Int,
    var boardInfo: List<PriceBoardInfo>
) : PriceBoardApiDto
