/*
 * Enumerates the five action kinds a dialog result can carry.
 */
package simplex.laguna.ui.common;

public enum DialogActionType {

    OK,

    CANCEL,

    NEUTRAL,

    CLOSE,

    FORCE_CLOSE,

}
