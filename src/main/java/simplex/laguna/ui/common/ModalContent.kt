package simplex.laguna.ui.common

/** Content shown in a modal, asked whether back may close it (see [Dismissible]). */
typealias ModalContent = Dismissible
typealias DialogContent = Dismissible
