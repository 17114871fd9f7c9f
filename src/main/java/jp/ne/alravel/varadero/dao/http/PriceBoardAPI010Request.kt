/*
 * Builds the JSON body of the "register" price board request from the favorite groups in list.
 * Each group becomes a PriceBoardInfo holding its id, its name and one entry per favorite symbol.
 * A group without a name, or a symbol with an unknown exchange code, aborts the whole body with a
 * SystemException.
 */
package jp.ne.alravel.varadero.dao.http

import com.google.gson.Gson
import jp.ne.alravel.varadero.dto.PriceBoardInfo
import jp.ne.alravel.varadero.dto.PriceBoardSymbolInfo
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.FavoriteGroup

class PriceBoardAPI010Request : PriceBoardApiRequest() {

    override fun getRequestPath(): String = "register"

    /**
     * Must be assigned before toRequestBody; an empty list sends an empty boardInfo array.
     */
    var list = listOf<FavoriteGroup>()

    private fun toPriceBoardInfo(favoriteGroup: FavoriteGroup): PriceBoardInfo {

        val name: String =
                favoriteGroup.name ?: throw PriceBoardApiException.SystemException(debugMessage = "favoriteGroup.name is null")

        val boardInfo = favoriteGroup.fetchFavoriteSymbols().map {

            val symbolAttr = it.sortOrder

            // Right-pads the code with zeros to 5 characters, e.g. "1234" becomes "12340" (the
            // import takes such a code back to "1234"); longer codes are left unchanged.
            val symbolCd = it.code.padEnd(5, '0')

            // A null from codeToIntId means the code is not recognised, and the exception stops
            // the whole request body.
            val market = Exchange.codeToIntId(it.exchangeCode)
                    ?: throw PriceBoardApiException.SystemException(debugMessage = "invalid exchangeCode. ${it.exchangeCode}")

            // The second argument is 1 for every symbol.
            PriceBoardSymbolInfo(symbolAttr, 1, symbolCd, market)
        }

        return PriceBoardInfo(favoriteGroup.groupId, name, boardInfo)
    }

    override fun toRequestBody(): String {

        // Serialises to an object with "autoSave" set to false and "boardInfo" holding one entry
        // per group, in list order.
        return Gson().toJson(
                mapOf(
                        "autoSave" to false,
                        "boardInfo" to list.map(::toPriceBoardInfo)
                )
        )
    }
}
