/*
 * Enumerates the two edit actions, SAVE and DELETE, for a saved search condition.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.saved;

public enum SavedConditionEditActionType {
    SAVE,
    DELETE;
}
