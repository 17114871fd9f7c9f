/*
 * Serializable group of items tied to a cutoff month and day, held in BenefitInfoStock's
 * cutoffMonths list.
 */
package jp.ne.alravel.varadero.dto;

import java.io.Serializable;
import java.util.List;

public final class BenefitInfoRightAllotmentMonth implements Serializable {
    /**
     * Both cutoff values are raw strings; nothing here checks them or combines them into a date.
     */
    private String cutOffDay;
    private String cutoffMonth;
    private List<BenefitInfoItem> items;

    public final String getCutOffDay() {
        return this.cutOffDay;
    }

    public final String getCutoffMonth() {
        return this.cutoffMonth;
    }

    public final List<BenefitInfoItem> getItems() {
        return this.items;
    }

    public final void setCutOffDay(String cutOffDay) {
        this.cutOffDay = cutOffDay;
    }

    public final void setCutoffMonth(String cutoffMonth) {
        this.cutoffMonth = cutoffMonth;
    }

    /**
     * Keeps the given list reference, so the caller and this object share one list.
     */
    public final void setItems(List<BenefitInfoItem> items) {
        this.items = items;
    }
}
