/*
 * Parses a gateway response that is already split into string fields. The first six fields form
 * the common header, the rest is the body, and the full list is kept as org. parse rejects lists
 * of fewer than six fields with a SystemException, so each header read finds a real value rather
 * than the empty-string fallback.
 */
package jp.ne.alravel.varadero.dao.http

import jp.ne.alravel.varadero.errors.VaraderoException

data class RawGwResponse(
        val org: List<String>,
        val common: CommonData,
        val body: List<String>
) {

    data class CommonData(
            val version: String,
            val stateCode: String,
            val errorMessage: String,
            val serverDatetime: String,
            val sessionId: String,
            val newTermsFlag: String ) {

    }

    /**
     * Leaves out org, which only repeats the common and body fields.
     */
    override fun toString(): String {
        return "common=$common, body=$body"
    }

    companion object Parser {
        fun parse(dataString: List<String>): RawGwResponse {
            if (dataString.size < 6) {
                throw VaraderoException.SystemException(debugMessage = "Parse failed")
            }

            val i = dataString.iterator()
            val firstCols = CommonData(
                    i.nextGwResponseValue(),
                    i.nextGwResponseValue(),
                    i.nextGwResponseValue(),
                    i.nextGwResponseValue(),
                    i.nextGwResponseValue(),
                    i.nextGwResponseValue()
            )

            return RawGwResponse(dataString, firstCols, dataString.drop(6))
        }

    }
}
