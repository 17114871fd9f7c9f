/*
 * Compares two model lists position by position and picks the smallest update. It resets when
 * sizes or any identifier differ, and reports no change when all contents match. Otherwise it
 * reports the span from the first to the last changed index.
 */
package simplex.laguna.ui.views.list

object ModelListDiffer {

    sealed class DiffResult {
        object Reset : DiffResult()
        object NoChange : DiffResult()
        data class Single(val index: Int) : DiffResult()
        data class Range(val from: Int, val count: Int) : DiffResult()
    }

    fun computeDiff(
        oldModels: List<ModelSectionPair>,
        newModels: List<ModelSectionPair>
    ): DiffResult {
        if (oldModels.size != newModels.size) {
            return DiffResult.Reset
        }
        if (newModels.isEmpty()) {
            return DiffResult.NoChange
        }
        var from: Int? = null
        var to: Int? = null
        oldModels.forEachIndexed { index, oldModel ->
            val newModel: ModelSectionPair = newModels[index]
            if (oldModel.model.diffIdentifier != newModel.model.diffIdentifier) {
                return DiffResult.Reset
            }
            if (!oldModel.model.isEqualsToObject(newModel.model)) {
                if (from == null) {
                    from = index
                }
                to = index
            }
        }
        // The span includes unchanged items in between: changes at 2 and 5 give a count of 4.
        val count = (to ?: 0) - (from ?: 0) + 1
        return when {
            // A span covering the whole list resets, e.g. changes at 0 and 3 in four items, or any
            // change in a one-item list.
            from != null && count == newModels.size -> DiffResult.Reset
            from != null && count > 1 -> DiffResult.Range(from!!, count)
            from != null -> DiffResult.Single(from!!)
            else -> DiffResult.NoChange
        }
    }
}
