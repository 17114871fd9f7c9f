package jp.ne.alravel.varadero.view.components

/** The style object itself, for callers that reach its rules through an instance. */
val FormComponentStyle.instance: FormComponentStyle get() = this
