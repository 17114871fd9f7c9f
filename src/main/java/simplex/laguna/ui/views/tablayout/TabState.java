/*
 * Mutable state of a tab control: a nullable selected index plus enabled and locked flags, both of
 * which start false.
 */
package simplex.laguna.ui.views.tablayout;

public final class TabState {

    /**
     * Boxed, so it starts null and setSelectedIndex accepts null.
     */
    private Integer selectedIndex;

    private boolean enabled;

    private boolean locked;

    public final Integer getSelectedIndex() {
        return this.selectedIndex;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isLocked() {
        return this.locked;
    }


    /**
     * Same effect as setEnabled(false).
     */
    public final void disable() {
        this.enabled = false;
    }


    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setSelectedIndex(Integer value) {
        this.selectedIndex = value;
    }

    public final void setLocked(boolean value) {
        this.locked = value;
    }


}
