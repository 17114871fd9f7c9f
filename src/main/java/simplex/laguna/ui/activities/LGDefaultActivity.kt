/*
 * Base activity that either cancels its own relaunch or builds a fixed two-level view tree and
 * hands navigation to a Router. onCreate first checks the launch intent, then creates the
 * block-screen manager, applies the theme and runs the subclass hook onPreLayout. It then builds a
 * FitSizeLayout body holding a growing YogaLayout content, attaches the router, installs the root
 * fragment from createRoute and rootFragmentTag, and restores the ViewIdManager state. Both the
 * ViewIdManager and the router write saved state, and the router's modal navigator is disposed on
 * destroy.
 */
package simplex.laguna.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.soloader.SoLoader
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yoga
import simplex.laguna.ui.extensions.getDisplaySizeWithoutDecorElements
import simplex.laguna.ui.extensions.getRealDisplaySize
import simplex.laguna.ui.extensions.makeLauncherIntent
import simplex.laguna.ui.extensions.navigateBack
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.RouteConfig
import simplex.laguna.ui.router.RouterHolder
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.BlockScreenManager
import simplex.laguna.ui.utils.BlockScreenManagerProvider
import simplex.laguna.ui.utils.ScreenModelProvider
import simplex.laguna.ui.utils.ViewIdManager

abstract class LGDefaultActivity : AppCompatActivity(), RouterHolder, ScreenModelProvider,
    BlockScreenManagerProvider {

    private val lgRouter = Router()
    private val lgScreenModel = ViewIdManager()
    private var lgBlockScreenManager: BlockScreenManager? = null
    override fun getRouter(): Router = lgRouter
    override fun getScreenModel(): ViewIdManager = lgScreenModel
    override fun getBlockScreenManager(): BlockScreenManager? = lgBlockScreenManager
    /**
     * Set only when onCreate returned early because handleSelfLaunchIntent finished the activity;
     * the router, views and block-screen manager were then never set up.
     */
    var isLaunchCancelled = false
        private set

    /**
     * Read in onCreate right after onPreLayout, so a subclass must set it before or during
     * onPreLayout for the edge padding to apply.
     */
    var edgePanelEnabled = false

    var isBackAllowed: Boolean = true
        get() {
            return if (!field) {
                false
            } else {
                // With the stored value true, a ScreenMarker calls navigateBack on each read and
                // allows the system back only when that call returns false; other activities
                // always allow it.
                this !is ScreenMarker || !navigateBack()
            }
        }

    // Overrides ContextThemeWrapper.getThemeResId (same JVM name), so subclasses pick the theme here.
    override fun getThemeResId(): Int = R.style.LGDefaultWhiteTheme

    protected abstract val rootFragmentTag: String

    protected fun handleSelfLaunchIntent(): Boolean {
        return if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            Logger.logVerboseTagged(
                "LGDefaultActivity",
                "cancel self launch intent & finish only!"
            )
            finish()

            true
        } else if (intent.flags != Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) {
            Logger.logVerboseTagged(
                "LGDefaultActivity",
                "send self launch intent & finish!"
            )
            finish()
            startActivity(
                makeLauncherIntent(
                    javaClass
                )
            )

            true
        } else {
            // it's own launch intent, just continue
            false
        }
    }

    protected abstract fun createRoute(): RouteConfig

    protected fun navigateToRoot() {
        router.routeConfig = createRoute()
        router.installRootFragment(supportFragmentManager, rootFragmentTag)
    }

    protected open fun onPreLayout(savedInstanceState: Bundle?) = Unit

    override fun onBackPressed() {
        if (isBackAllowed) {
            // do not call if blocked
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (handleSelfLaunchIntent()) {
            // cancel current launch intent without clear intent
            isLaunchCancelled = true
            return
        }

        // Initialised before the body and content are built, since their Yoga nodes are
        // JNI-backed.
        SoLoader.init(this, false)

        lgBlockScreenManager = BlockScreenManager(supportFragmentManager)

        // apply default theme
        setTheme(getThemeResId())

        supportActionBar?.hide()

        onPreLayout(savedInstanceState)

        // Example: a real width of 2400 and a decor-free width of 2280 give 120, set as 60 px of
        // horizontal padding on each side; a difference of zero or less adds none.
        val paddingForEdgePanel = if (edgePanelEnabled) {
            val displaySize = getDisplaySizeWithoutDecorElements()
            val realDisplaySize = getRealDisplaySize()
            val diff = realDisplaySize.x - displaySize.x
            if (diff > 0) {
                diff
            } else {
                null
            }
        } else {
            null
        }

        val body = FitSizeLayout(this)
        body.yoga.flattenAllowed = true
        body.setFlexShrink()
        body.id = R.id.lg_activity_body
        if (paddingForEdgePanel != null) {
            body.mergeStyleWith {
                setPaddingHorizontal(paddingForEdgePanel / 2)
            }
        }

        val content = YogaLayout(ViewBuilder.getInitialContext(body))
        content.yoga.flattenAllowed = true
        content.mergeStyleWith(null)
        content.setFlexShrink()
        // The content holds the route's fragments, whose containers grow into it: it takes the body's height.
        content.setFlexGrow()
        content.id = R.id.lg_activity_content
        ViewBuilder.addView(body, content)
        ViewBuilder.setContentView(this, body)

        // The router is attached before navigateToRoot installs the root fragment, and the
        // ViewIdManager state is restored only after that root exists.
        router.attachActivity(this, savedInstanceState)

        navigateToRoot()

        screenModel.restoreState(this, savedInstanceState)
    }

    override fun onDestroy() {
        // Releases the dialog manager that attachActivity made in onCreate.
        router.modalNavigator?.dispose()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the ViewIdManager state before the router's, into the same bundle that onCreate
        // reads back.
        screenModel.saveState(this, outState)
        router.saveState(this, outState)
    }
}
