package simplex.laguna.ui.mixin

/** What a [FitLayoutMixin] host keeps for its layout: ids bound to the fragment by key. */
interface FitLayoutController {
    /** The id for [key]: made on first request, the same one afterwards. */
    fun getOrCreateId(key: String): String
}
