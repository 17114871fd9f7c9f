/*
 * Callback that fills a list row holder from its key, user object and item.
 */
package simplex.laguna.ui.views.list;

public interface ItemBinder {
    void bind(ListDelegateHolder holder, String key, Object userObject, DiffableItem item);
}
