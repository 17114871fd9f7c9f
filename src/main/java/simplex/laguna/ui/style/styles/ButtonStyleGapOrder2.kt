package simplex.laguna.ui.style.styles

import simplex.laguna.ui.style.StyleRule

/** The default button look, paired with [baseRule]'s size (see [ButtonStyle.defaultButton]). */
val ButtonStyle.labelRule: StyleRule get() = defaultButton
