/*
 * Creates a new CountryCache on each call and takes nothing from the container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.CountryCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val CountryCacheBinding: (NoArgSimpleBindingKodein<*>) -> CountryCache = {
	CountryCache()
}
