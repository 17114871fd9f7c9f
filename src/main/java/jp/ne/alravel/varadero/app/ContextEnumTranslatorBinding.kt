/*
 * Kodein binding body that creates a ContextEnumTranslator and attaches the resolving container to
 * the translator's own Kodein.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.ContextEnumTranslator
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ContextEnumTranslatorBinding : (NoArgSimpleBindingKodein<*>) -> ContextEnumTranslator {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ContextEnumTranslator {
        val contextEnumTranslator = ContextEnumTranslator()
        // The container is set as the base of the translator's Kodein before the translator is
        // returned, so dependencies it resolves come from this container.
        contextEnumTranslator.getKodein().baseKodein = receiver.kodein
        return contextEnumTranslator
    }
}
