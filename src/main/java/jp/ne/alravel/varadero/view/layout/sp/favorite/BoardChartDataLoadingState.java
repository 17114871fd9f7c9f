/*
 * Lists five loading states; needRequest returns true only for BEFORE_REQUEST and ERROR, and false
 * for the other three.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite;

public enum BoardChartDataLoadingState {
    BEFORE_REQUEST,
    REQUESTING,
    FULFILLED,
    ERROR,
    EMPTY;

    public final boolean needRequest() {
        return (this == BEFORE_REQUEST) || (this == ERROR);
    }
}
