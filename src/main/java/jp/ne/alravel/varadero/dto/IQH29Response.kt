/*
 * Parses the yutai JSON string into a single BenefitInfoStock. It returns null when the string is
 * null or empty, or when the parsed entry has no stock code, so callers only ever receive an entry
 * they can look up by code.
 */
package jp.ne.alravel.varadero.dto

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import jp.ne.alravel.varadero.dto.base.BaseIQH29Response
import org.kodein.di.LateInitKodein

class IQH29Response : BaseIQH29Response() {
    fun parse(): BenefitInfoStock? {
        // yutai が空のとき、または銘柄コードが無いときは null を返す
        val yuutaiInfoJsonString = yutai
        return if (yuutaiInfoJsonString.isNullOrEmpty()) {
            null
        } else {
            val listType = object : TypeToken<BenefitInfoStock>() {}.type
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            gson.fromJson<BenefitInfoStock>(yuutaiInfoJsonString, listType)
        }?.let {
            // A null result from fromJson is passed through as null by the ?.let above.
            when (it.stockCode == null) {
                true -> null
                false -> it
            }
        }
    }

    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
