/*
 * Immutable holder pairing one margin-balance execution detail with the action chosen for it,
 * either closing order or trade detail.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance;

import jp.ne.alravel.varadero.dto.IQH49Element;

/**
 * 信用取引残アクション選択時のアイテム
 *
 * @property element 信用残の約定明細
 * @property actionType アクション種別
 */
public final class MarginOrderActionItem {
    private final IQH49Element element;
    private final MarginOrderActionSelectActionType actionType;

    /**
     * Both values are stored as given, without null checks, and cannot change afterwards.
     */
    public MarginOrderActionItem(IQH49Element element, MarginOrderActionSelectActionType actionType) {
        this.element = element;
        this.actionType = actionType;
    }

    /**
     * Returns the exact element passed to the constructor.
     */
    public final IQH49Element getElement() {
        return element;
    }

    public final MarginOrderActionSelectActionType getActionType() {
        return actionType;
    }
}
