package simplex.laguna.ui.style

/** This rule with [other] laid over it. */
fun StyleRule.extend(other: StyleRule?): StyleRule = merge(other)

/** This rule with [other] laid over it (see [merge]). */
fun StyleRule.combine(other: StyleRule?): StyleRule = merge(other)
