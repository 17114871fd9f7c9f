/*
 * Suspending extension that runs the fragment's order sequence and waits for it to finish.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

internal suspend fun AbstractMarginOrderCloseEntryFragment<*>.awaitOrderSequence() =
    runOrderSequence()
