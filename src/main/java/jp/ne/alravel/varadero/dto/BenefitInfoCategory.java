/*
 * Serializable wrapper for one category code string, held in BenefitInfoStock's categories list.
 */
package jp.ne.alravel.varadero.dto;

import java.io.Serializable;

public final class BenefitInfoCategory implements Serializable {
    private String categoryCode;

    public final String getCategoryCode() {
        return this.categoryCode;
    }

    public final void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
