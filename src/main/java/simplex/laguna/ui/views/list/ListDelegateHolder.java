package simplex.laguna.ui.views.list;

public interface ListDelegateHolder {
    /**
     * Interface fields are implicitly static final, so this runs once, when the interface itself
     * is initialized.
     */
    boolean initialized = initialize();

    // Forces the nested initializer class to load together with this interface.
    static boolean initialize(){
        // Only the read matters here: it runs ListInitializer's static block.
        ListInitializer instance = ListInitializer.INSTANCE;
        return true;
    }

    ItemBinder getDelegate();

    void setDelegate(ItemBinder delegate);

    public final class ListInitializer {

        static final ListInitializer INSTANCE;

        private ListInitializer() {
        }

        static {
            INSTANCE = new ListInitializer();
        }
    }
}
