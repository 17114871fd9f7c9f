/*
 * Holds an order element paired with the action chosen for it. Both are fixed at construction and
 * read back through getters, so a selection never changes after it is built.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order;

import jp.ne.alravel.varadero.dto.IQH62Element;

import org.jetbrains.annotations.NotNull;

/**
 * 注文と、その注文に対して選択されたアクションの組
 */
public final class OrderActionSelection {
    @NotNull
    private final IQH62Element element;
    @NotNull
    private final OrderActionSelectActionType actionType;

    /**
     * Both arguments are annotated not-null, and the constructor stores them as given without
     * checking them.
     */
    public OrderActionSelection(@NotNull IQH62Element element, @NotNull OrderActionSelectActionType actionType) {
        this.element = element;
        this.actionType = actionType;
    }

    @NotNull
    public final IQH62Element getElement() {
        return element;
    }

    @NotNull
    public final OrderActionSelectActionType getActionType() {
        return actionType;
    }
}
