package simplex.laguna.ui.views

import android.content.Context

/**
 * A tappable container: a [MaskedFrameLayout] (touch feedback drawn over its children) whose
 * children take part in the Yoga layout of the enclosing root.
 */
open class TouchableView(ctx: Context) : MaskedFrameLayout(ctx)
