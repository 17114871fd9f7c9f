/*
 * Turns an enum into its display label via toEnumString, using an Android Context resolved lazily
 * from a LateInitKodein, which must be initialized through getKodein before the first toLabel
 * call.
 */
package jp.ne.alravel.varadero.dao.http

import android.content.Context
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance
import simplex.laguna.core.extensions.toEnumString

class ContextEnumTranslator(): EnumLabelResolver {

    override fun toLabel(enum: Enum<*>): String {
        return enum.toEnumString(context)
    }

    private val kodein = LateInitKodein()
    val context: Context by kodein.instance()

    fun getKodein(): LateInitKodein { return kodein }

}
