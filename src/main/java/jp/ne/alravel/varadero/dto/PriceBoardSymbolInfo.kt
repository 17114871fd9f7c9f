/*
 * Mutable record of one price-board symbol's number, type, code and market code, typed as a
 * PriceBoardApiDto.
 */
package jp.ne.alravel.varadero.dto

data class PriceBoardSymbolInfo(
        /** 銘柄No */
        var symbolNo: Int,
        /** 銘柄タイプ */
        var symbolTyp: Int,
        /** 銘柄CD */
        var symbolCd: String,
        /** 市場CD */
        var marketCd: Int
) : PriceBoardApiDto
