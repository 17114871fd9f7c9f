/*
 * Adapts the EnvironmentStore interface to ApplicationProperty, so each environment read or write
 * goes to the application property stored under the same key.
 */
package jp.ne.alravel.varadero.utils

import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.util.environment.EnvironmentStore

class AppPropertyEnvironment : EnvironmentStore {
    override fun setValue(value: String?, key: String) {
        ApplicationProperty.saveValue(key, value)
    }


    override fun getValue(key: String): String? = ApplicationProperty.getStringValue(key)
}
