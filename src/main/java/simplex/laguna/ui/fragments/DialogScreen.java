/*
 * Final subclass of BaseDialogArguments that adds no members of its own.
 */
package simplex.laguna.ui.fragments;

import simplex.laguna.ui.common.BaseDialogArguments;

public final class DialogScreen extends BaseDialogArguments {
}
