package simplex.laguna.ui.mixin

/** The view-model state registration under the name some screens call it by. */
typealias RxStateMixin = ViewModelMixin
