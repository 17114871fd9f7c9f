/*
 * Lists the five behaviors a number pad button can be assigned.
 */
package simplex.laguna.ui.views;

public enum NumberPadButtonBehavior {
    DECIMAL_POINT,
    INITIALIZE,
    CHANGE_SIGN,
    APPEND_HUNDRED,
    CUSTOM,
}
