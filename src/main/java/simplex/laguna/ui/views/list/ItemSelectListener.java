/*
 * Notified with the DiffableItem that was selected in a list.
 */
package simplex.laguna.ui.views.list;

public interface ItemSelectListener {
    void onItemSelected(DiffableItem item);
}
