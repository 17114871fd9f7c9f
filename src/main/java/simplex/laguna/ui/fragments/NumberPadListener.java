/*
 * Callbacks for pad press and release, each given the non-null DecimalEntryModel involved.
 */
package simplex.laguna.ui.fragments;

import org.jetbrains.annotations.NotNull;

import simplex.laguna.ui.views.DecimalEntryModel;

public interface NumberPadListener {

    void onPadPressed(@NotNull DecimalEntryModel entryModel);

    void onPadReleased(@NotNull DecimalEntryModel entryModel);

}
