package simplex.laguna.dataaccess

/**
 * Wraps a column name and builds ascending or descending ordering terms for it.
 */
data class Column(val name: String) {
    fun toAscendingTerm(): OrderingTerm {
        return OrderingTerm(name, true)
    }

    fun toDescendingTerm(): OrderingTerm {
        return OrderingTerm(name, false)
    }
}
