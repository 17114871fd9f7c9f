package simplex.laguna.ui.views.list;

public interface DiffableItem {
    Object getDiffIdentifier();

    boolean isEqualsToObject(Object diffObject);
}
