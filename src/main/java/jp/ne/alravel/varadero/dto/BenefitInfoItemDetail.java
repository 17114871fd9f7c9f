package jp.ne.alravel.varadero.dto;

import java.io.Serializable;

/**
 * One article and requirement pair within an item; both stay null until set.
 */
public final class BenefitInfoItemDetail implements Serializable {
    private String article;
    private String requirement;

    public final String getArticle() {
        return this.article;
    }

    public final String getRequirement() {
        return this.requirement;
    }

    public final void setArticle(String str) {
        this.article = str;
    }

    public final void setRequirement(String str) {
        this.requirement = str;
    }
}
