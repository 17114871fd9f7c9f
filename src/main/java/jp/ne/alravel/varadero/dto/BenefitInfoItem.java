/*
 * Serializable entry with a title, a description, a number and a list of detail records, held in
 * the items list of BenefitInfoRightAllotmentMonth.
 */
package jp.ne.alravel.varadero.dto;

import java.io.Serializable;
import java.util.List;

public final class BenefitInfoItem implements Serializable {
    private String description;
    private List<BenefitInfoItemDetail> itemDetails;
    /**
     * Starts at 0 rather than null, though setNo can still store null.
     */
    private Integer no = 0;
    private String title;

    public final String getDescription() {
        return this.description;
    }

    public final List<BenefitInfoItemDetail> getItemDetails() {
        return this.itemDetails;
    }

    public final Integer getNo() {
        return this.no;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getItemDetails.
     */
    public final void setItemDetails(List<BenefitInfoItemDetail> itemDetails) {
        this.itemDetails = itemDetails;
    }

    public final void setNo(Integer no) {
        this.no = no;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
