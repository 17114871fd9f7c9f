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

    @NotNull
    private final io.reactivex.subjects.BehaviorSubject<Boolean> accordionVisibleSubject = RxSubjectExtensionsKt.booleanSubject(false);

    /** Turns true once a login is seen while the menu is shown; the introduction banner hides from then on. */
    @NotNull
    private final io.reactivex.subjects.BehaviorSubject<Boolean> hasLoggedIn = RxSubjectExtensionsKt.booleanSubject(false);

    @NotNull
    public final io.reactivex.subjects.BehaviorSubject<Boolean> getHasLoggedIn() {
        return hasLoggedIn;
    }

    @NotNull
    public final ToggleStateStore getAccordion() {
        return accordion;
    }

    @NotNull
    public final io.reactivex.subjects.BehaviorSubject<Boolean> getAccordionVisibleSubject() {
        return accordionVisibleSubject;
    }

    /**
     * Rebuilds the accordion entries with one key per MenuAccordionType, in declaration order. The
     * visibility value is emitted again on every call, not only the first one.
     */
    public final void populateAccordionItems() {
        MenuAccordionType[] types = MenuAccordionType.values();
        ArrayList<String> keys = new ArrayList<>(types.length);
        for (MenuAccordionType type : types) {
            keys.add(type.getKey());
        }
        ToggleStateStore.updateStates(accordion, keys, false, 2, null);
        accordionVisibleSubject.onNext(ApplicationProperty.Companion.execCondDayMarginNewSell());
    }
}
