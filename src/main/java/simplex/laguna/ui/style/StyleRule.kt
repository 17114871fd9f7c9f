package simplex.laguna.ui.style

import android.content.Context

class StyleRule(private val initializer: MutableStyle.(context: Context) -> Unit) {
    private var style: Style? = null

    /**
     * The first result is cached, so a later call with a different context gets the style built
     * with the first one.
     */
    fun resolve(context: Context): Style =
        style ?: MutableStyle().apply { initializer(context) }.also { style = it }

    fun merged(initializer: MutableStyle.(context: Context) -> Unit): StyleRule {
        val orgInitializer = this.initializer
        // The original initializer runs first, so the new one can overwrite what it set.
        return StyleRule {
            orgInitializer(it)
            initializer(it)
        }
    }

    /** This rule itself, for callers that read a rule through a call (`LabelStyle.base()`). */
    operator fun invoke(): StyleRule = this

    /** This rule followed by [other] (see [styleOfAll]). */
    operator fun plus(other: StyleRule?): StyleRule = styleOfAll(this, other)

    /** This rule followed by a rule built from [initializer]. */
    operator fun plus(initializer: MutableStyle.(context: Context) -> Unit): StyleRule = styleOfAll(this, StyleRule(initializer))

    /** The same as [plus]. */
    infix fun breed(other: StyleRule?): StyleRule = styleOfAll(this, other)

    /** The same as [plus]. */
    infix fun merge(other: StyleRule?): StyleRule = styleOfAll(this, other)

    /** The same as [plus]. */
    infix fun mergeWith(other: StyleRule?): StyleRule = styleOfAll(this, other)

    fun merged(vararg styles: StyleRule): StyleRule {
        val self = this
        return StyleRule {context ->
            applyRule(self, context)
            // This rule is applied first, then each argument in order.
            styles.forEach {
                applyRule(it, context)
            }
        }
    }
}
