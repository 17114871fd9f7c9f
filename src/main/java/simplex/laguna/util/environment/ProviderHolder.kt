/*
 * Holds the process-wide EnvironmentStore in a mutable companion property. It starts as an
 * in-memory MapProvider, which callers can swap out.
 */
package simplex.laguna.util.environment

import simplex.laguna.core.utils.ObjectRegistry

class ProviderHolder {

    companion object {

        init {
            // 先登记伴生对象，再初始化缺省的存储
            ObjectRegistry.instance.register(this)
        }

        var provider: EnvironmentStore = MapProvider()
    }
}
