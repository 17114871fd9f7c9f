package simplex.laguna.ui.containers

import android.view.View
import simplex.laguna.ui.R

internal val View.yoga: ViewYogaNode
    get() {
        // Created on first access and cached in the view tag, so a view always returns the same
        // node.
        return (getTag(R.id.lg_tag_yoga_object) as? ViewYogaNode)
            ?: ViewYogaNode(this).also {
                setTag(R.id.lg_tag_yoga_object, it)
            }
    }
