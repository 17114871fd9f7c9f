/*
 * A column name and sort direction; asc true sorts ascending.
 */
package simplex.laguna.dataaccess

data class OrderingTerm(val column: String, var asc: Boolean)
