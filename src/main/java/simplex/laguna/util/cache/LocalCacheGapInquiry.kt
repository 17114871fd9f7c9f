package simplex.laguna.util.cache

/** [LocalCacheViewModel.execIfNeed] under the name the order detail screen uses. */
suspend fun LocalCacheViewModel.result(always: Boolean = true, block: suspend () -> Unit) = execIfNeed(always, block)
