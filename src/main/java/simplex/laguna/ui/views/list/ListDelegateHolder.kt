package simplex.laguna.ui.views.list

interface ListDelegateHolder {

    var delegate: ItemBinder?

    companion object {
        /**
         * Companion properties are initialized once, when the companion itself is first loaded.
         */
        val initialized: Boolean = initialize()

        // Forces the nested initializer class to load together with this interface.
        fun initialize(): Boolean {
            // Only the read matters here: it runs ListInitializer's static block.
            val instance = ListInitializer.INSTANCE
            return true
        }
    }

    class ListInitializer private constructor() {

        companion object {
            @JvmField
            val INSTANCE: ListInitializer = ListInitializer()
        }
    }
}
