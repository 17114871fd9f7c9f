/*
 * Returns a random UUID that persists across calls: the first read stores a new one under
 * "uuidKey" in ProviderHolder's provider, and later reads return the stored value.
 */
package simplex.laguna.util.environment

import java.util.UUID

object UuidProvider {
    private const val KEY_NAME = "uuidKey"

    val uuid: String
        get() {
            val provider = ProviderHolder.provider
            val uuid = provider.getValue(KEY_NAME)
            // Null and empty are both treated as no stored UUID.
            return if (uuid.isNullOrEmpty()) {
                val newUuid = UUID.randomUUID().toString()
                provider.setValue(newUuid, KEY_NAME)
                newUuid
            } else {
                uuid
            }
        }
}
