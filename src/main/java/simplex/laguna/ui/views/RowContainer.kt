/*
 * Provides a Yoga layout that places its children in a row, with node flattening allowed; RowView
 * and RowLayout are aliases for it.
 */
package simplex.laguna.ui.views

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

/** Yoga-backed row container. */
open class RowContainer(ctx: Context) : YogaLayout(ctx) {
	init {
		yogaNode.flattenAllowed = true
		yogaNode.setFlexDirection(YogaFlexDirection.ROW)
	}
}

/** [RowContainer] under the name callers use. */
typealias RowView = RowContainer
typealias RowLayout = RowContainer
