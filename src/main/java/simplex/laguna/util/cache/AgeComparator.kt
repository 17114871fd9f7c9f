/*
 * Orders cache entries oldest first by their last access time, or by write time if never accessed,
 * so JsonCache trimming drops the stalest entries.
 */
package simplex.laguna.util.cache

class AgeComparator<K, V> : Comparator<MutableMap.MutableEntry<K, JsonCache<K, V>.TimedEntry>> {

    override fun compare(e1: MutableMap.MutableEntry<K, JsonCache<K, V>.TimedEntry>, e2: MutableMap.MutableEntry<K, JsonCache<K, V>.TimedEntry>): Int {
        val age1 = e1.value.accessTime ?: e1.value.writeTime
        val age2 = e2.value.accessTime ?: e2.value.writeTime

        return compareValues(age1, age2)
    }

}
