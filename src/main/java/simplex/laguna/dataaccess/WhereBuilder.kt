package simplex.laguna.dataaccess

/**
 * Builds a where clause with bound arguments for QueryBuilder.
 * @param isAnd: True joins the conditions with AND, false with OR.
 */
class WhereBuilder(private val isAnd: Boolean = true) {
    private val conditions: MutableList<String> = mutableListOf()
    private val args: MutableList<String> = mutableListOf()

    /**
     * Adds "column=?" bound to the value. A null value adds "column IS NULL" instead.
     * Example: add("code" to "7203").
     */
    fun add(condition: Pair<String, Any?>) {
        val (column, value) = condition
        if (value == null) {
            conditions.add("$column IS NULL")
        } else {
            conditions.add("$column=?")
            args.add(value.toString())
        }
    }

    /**
     * Adds a selection with its own placeholders and the values bound to them in order.
     * Example: addCondition("id=? AND seq=?" to listOf(1, 2)).
     */
    fun addCondition(condition: Pair<String, List<Any?>>) {
        conditions.add("(${condition.first})")
        args.addAll(condition.second.map { it.toString() })
    }

    /**
     * The where clause and its arguments, or null when no condition was added.
     */
    fun build(): Pair<String, List<String>>? {
        if (conditions.isEmpty()) return null
        return conditions.joinToString(if (isAnd) " AND " else " OR ") to args.toList()
    }
}
