package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.ContextEnumTranslator
import org.kodein.di.bindings.k

internal object ContextEnumTranslatorBinding : (k) -> ContextEnumTranslator {
    override fun invoke(receiver: k): ContextEnumTranslator {
        val contextEnumTranslator = ContextEnumTranslator()
        contextEnumTranslator.kodein.a(receiver.kodein)
        return contextEnumTranslator
    }
}
