package simplex.laguna.ui.utils

import android.view.View

/**
 * 点击时交给[executor]执行[block]
 * @param key 传给[executor]的键
 * @param time 传给[executor]的时长
 * @param block 最终执行的操作
 */
fun View.exclusiveOnClick(
    executor: ExclusiveExecutor = ExclusiveExecutor.sharedLazy,
    key: String? = null,
    time: Long? = null,
    block: View.() -> Unit
) {
    // Replaces any earlier click listener. The clicked view becomes the receiver of block.
    this.setOnClickListener {
        executor.execute(key, time) { block(it) }
    }
}

fun View.exclusiveOnClickShort(
    executor: ExclusiveExecutor = ExclusiveExecutor.sharedLazy,
    key: String? = null,
    block: View.() -> Unit
) {
    // Same as exclusiveOnClick, with ExclusiveExecutor.minWindow passed as the time.
    this.exclusiveOnClick(executor, key, ExclusiveExecutor.minWindow, block)
}

/** [exclusiveOnClick] on the shared executor with a block that takes the clicked view. */
fun View.onExclusiveClick(block: (View) -> Unit) = exclusiveOnClick { block(this) }

fun View.exclusiveClick(block: View.() -> Unit) = exclusiveOnClick(block = block)

/** [exclusiveOnClick] with the view as first argument. */
fun exclusiveOnClick(view: View, block: View.() -> Unit) = view.exclusiveOnClick(block = block)
