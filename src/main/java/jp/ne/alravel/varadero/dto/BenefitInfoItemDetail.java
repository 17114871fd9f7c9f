/*
 * Serializable pair of strings, article and requirement, forming the leaf level under
 * BenefitInfoItem's itemDetails list; the accessors only store and return values.
 */
package jp.ne.alravel.varadero.dto;

import java.io.Serializable;

public final class BenefitInfoItemDetail implements Serializable {
    private String article;
    private String requirement;

    public final String getArticle() {
        return this.article;
    }

    public final String getRequirement() {
        return this.requirement;
    }

    public final void setArticle(String article) {
        this.article = article;
    }

    public final void setRequirement(String requirement) {
        this.requirement = requirement;
    }
}
