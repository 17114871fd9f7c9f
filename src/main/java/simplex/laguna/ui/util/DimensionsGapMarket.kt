package simplex.laguna.ui.util

import android.content.Context

/** A dimension resource id or a size in dp, in whole pixels (see [DimensionUtils.pixels]). */
fun Context.dimenPxInt(value: Int): Int = DimensionUtils.pixels(this, value)
