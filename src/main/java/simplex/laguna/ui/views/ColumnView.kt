/*
 * Sets up a Yoga container as a column that lays its children out vertically and takes its size
 * from flex grow.
 */
package simplex.laguna.ui.views

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode as YogaNode
import simplex.laguna.ui.extensions.setFlexGrow

open class ColumnView(ctx: Context) : YogaLayout(ctx) {

    init {
        setFlexGrow()
        // A zero flex basis means the column's size comes from flex grow alone, not from its
        // content.
        YogaNode.setFlexBasis(0f)
        YogaNode.flattenAllowed = true
        YogaNode.flexDirection = YogaFlexDirection.COLUMN
    }
}
