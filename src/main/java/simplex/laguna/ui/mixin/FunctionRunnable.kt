/*
 * Wraps a Kotlin function as a Runnable, which FragmentTransaction.runOnCommit needs in
 * selectFragment.
 */
package simplex.laguna.ui.mixin

class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function()
    }
}
