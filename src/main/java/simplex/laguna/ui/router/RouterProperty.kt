package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

/** The activity's router, as a property (see [lgRouter]). */
val Fragment.router: Router?
    get() = lgRouter
