package jp.ne.alravel.varadero.dto;

import java.io.Serializable;

/**
 * One benefit photo: the image path relative to the photo base address, null until set.
 */
public final class BenefitInfoPhoto implements Serializable {
    private String url;

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
