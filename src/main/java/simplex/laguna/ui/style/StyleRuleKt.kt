/*
 * Factories for StyleRule: one from an initializer lambda, and one that applies the given rules in
 * order.
 */
@file:JvmName("StyleRuleKt")

package simplex.laguna.ui.style

import android.content.Context

inline fun styleOf(crossinline initializer: MutableStyle.(context: Context) -> Unit) =
    StyleRule {
        initializer(it)
    }

fun styleOf(vararg styles: StyleRule): StyleRule = StyleRule {context ->
    styles.forEach { applyRule(it, context) }
}
