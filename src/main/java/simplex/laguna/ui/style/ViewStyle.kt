package simplex.laguna.ui.style

import android.content.Context
import android.view.View
import simplex.laguna.ui.R

/**
 * ViewStyle.kt
 *
 * Public extension functions on [View] for applying and reading styles.
 */

fun View.applyStyle(styleRule: StyleRule?) {
    // A null rule applies nothing.
    styleRule ?: return
    // The rule is added to the one kept where mergeStyle reads it (setStyle has put it there
    // already), so a later merge keeps it: the background, which every apply replaces, stays.
    styleRuleOf().let { if (it !== styleRule) setTag(R.id.lg_tag_style_object, styleOfAll(it, styleRule)) }
    // The rule is resolved against this view's context on every call.
    val style = styleRule.resolve(context)
    StyleAppliers.applierFor(this)?.applyStyle(this, style)
    // StyleTarget views get the resolved style after the registered styler has run.
    if(this is StyleTarget){
        this.applyResolvedStyle(style)
    }
}

fun View.styleRuleOf(): StyleRule? =
    getTag(R.id.lg_tag_style_object) as? StyleRule

infix fun View.mergeStyleWith(initializer: MutableStyle.(Context) -> Unit) {
    // The view's current rule is passed first and the new one second.
    setStyle(styleOfAll(styleRuleOf(), styleOf(initializer)))
}

fun View.mergeStyle(rule: StyleRule?) {
    setStyle(styleOfAll(styleRuleOf(), rule))
}

fun View.setStyle(rule: StyleRule?) {
    // The tag is written before applying, so styleRuleOf already returns the new rule. A null rule
    // clears the tag and applies nothing.
    setTag(R.id.lg_tag_style_object, rule)
    rule?.let { applyStyle(it) }
}

/** Merges an inline style, built from the view's context, into the view's style. */
fun applyInlineStyle(view: View, initializer: MutableStyle.(Context) -> Unit) = view.mergeStyleWith(initializer)

/** Runs [block] on the view's Yoga node (position, position type ...), and returns the view. */
fun <T : View> T.styled(block: com.facebook.yoga.YogaNode.() -> Unit): T = apply { simplex.laguna.ui.containers.getYogaNode(this).block() }
