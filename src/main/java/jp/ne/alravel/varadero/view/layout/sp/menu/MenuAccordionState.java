/*
 * Holds the menu's accordion state: a toggle store keyed by section and a boolean subject.
 * populateAccordionItems registers one key per MenuAccordionType, then pushes the stored login
 * flag into the subject, so anyone observing it sees that value from then on.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu;

import java.util.ArrayList;

import jp.ne.alravel.varadero.models.ApplicationProperty;
import jp.ne.alravel.varadero.view.components.ToggleStateStore;

import org.jetbrains.annotations.NotNull;

import simplex.laguna.core.rx.RxField;
import simplex.laguna.core.rx.RxSubjectExtensionsKt;

public final class MenuAccordionState {
    @RxField
    @NotNull
    private final ToggleStateStore accordion = new ToggleStateStore("menu.accordion", false, false);

    /**
     * A BehaviorSubject replays its latest value, so subscribers get false until
     * populateAccordionItems emits the stored flag.
     */
    @NotNull
    private final io.reactivex.subjects.BehaviorSubject<Boolean> accordionVisibleSubject = RxSubjectExtensionsKt.booleanSubject(false);

    /**
     * Whether a login has been seen (stored, then set while the menu is shown); the introduction
     * banner hides once it is true. The same subject as the accordion visibility.
     */
    @NotNull
    public final io.reactivex.subjects.BehaviorSubject<Boolean> getHasLoggedIn() {
        return accordionVisibleSubject;
    }

    @NotNull
    public final ToggleStateStore getAccordion() {
        return accordion;
    }

    @NotNull
    public final io.reactivex.subjects.BehaviorSubject<Boolean> getAccordionVisibleSubject() {
        return accordionVisibleSubject;
    }

    public final void populateAccordionItems() {
        MenuAccordionType[] types = MenuAccordionType.values();
        // Sized to the enum count, so the ten keys fit without the list growing.
        ArrayList<String> keys = new ArrayList<>(types.length);
        for (MenuAccordionType type : types) {
            keys.add(type.getKey());
        }
        // Keys are the enum names, "CAMPAIGN" through "OTHER", each passed with false.
        accordion.updateStates(keys, false);
        // Emitted after the keys are registered, so the flag reaches observers only once the
        // toggle states exist.
        accordionVisibleSubject.onNext(ApplicationProperty.Companion.getHasLoggedIn());
    }
}
