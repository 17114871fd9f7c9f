package simplex.laguna.util.cache

/** [LocalCacheViewModel.execIfNeed] under the name the order detail screen uses. */
suspend fun LocalCacheViewModel.result(always: Boolean = true, block: suspend () -> Unit) = execIfNeed(always, block)

/** Runs [block] when forced, or when the last run has expired or the holder was cleared since. */
suspend fun LocalCacheViewModel.fetch(force: Boolean, block: suspend () -> Unit) = execIfNeed(force, block)
