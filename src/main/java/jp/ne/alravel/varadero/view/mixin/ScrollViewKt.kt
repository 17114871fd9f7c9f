package jp.ne.alravel.varadero.view.mixin

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.RxLifecycleHost

/**
 * Vertical offset in pixels. RecyclerView reports its computed scroll offset; other views use
 * scrollY.
 */
var View.scrollOffset: Int
    get() = computeScrollOffset()
    set(value) = applyScrollOffset(value)


private fun View.computeScrollOffset(): Int {
    return when (this) {
        is RecyclerView -> this.computeVerticalScrollOffset()

        else -> this.scrollY
    }
}

private fun View.applyScrollOffset(value: Int) {
    when (this) {
        is RecyclerView -> {
            val scrollToPosition =
                when (val lm = this.layoutManager) {
                    is LinearLayoutManager -> {
                        lm
                    }

                    is GridLayoutManager -> {
                        lm
                    }

                    else -> null
                }

            // Places item 0 the given offset above the top. RecyclerViews with other layout managers
            // are left unscrolled.
            scrollToPosition?.scrollToPositionWithOffset(0, -value)
        }

        else -> {
            this.scrollY = value
        }
    }
}

/**
 * The mixin is stored in stickyHeaderMixin before being added, so the holder and the mixin list share
 * one instance.
 */
fun <T> T.useStickyHeaderMixin() where T : LGFragment, T : StickyHeaderHolder, T : RxLifecycleHost {
    stickyHeaderMixin = StickyHeaderMixin(this, rxLifecycleMixin)
    mixins.add(stickyHeaderMixin)
}
