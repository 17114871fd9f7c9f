@file:JvmName("YogaKt")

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

/** The view's Yoga node (Java: `YogaKt.getYogaNode(view)`). */
@PublishedApi
internal val View.yogaNode: ViewYogaNode
    get() = yoga

// The same node in the call forms the callers use: view.getYogaNode(), getYogaNode(view) and
// yogaNode(view).
@JvmName("yogaNodeOf")
internal fun View.getYogaNode(): ViewYogaNode = yoga

@JvmName("yogaNodeOfView")
internal fun getYogaNode(view: View): ViewYogaNode = view.yoga

internal fun yogaNode(view: View): ViewYogaNode = view.yoga
