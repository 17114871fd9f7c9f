package jp.ne.alravel.varadero.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bundle of one stock's benefit data. Nothing here parses or validates any field, and
 * every setter overwrites without checks.
 */
public final class BenefitInfoStock implements Serializable {
    /**
     * The lists are stored and returned by reference, so a change to a list obtained from a getter
     * also changes this object.
     */
    private List<BenefitInfoCategory> categories;
    private String companyOutline;
    private List<BenefitInfoRightAllotmentMonth> cutoffMonths;
    /**
     * Prices and dates are plain strings; any format rules belong to whoever fills or reads them.
     */
    private String equivalentPrice;
    private String lastupdated;
    private String mainRecommend;
    private String mainTitle;
    private String nextCutOffDate;
    private String nextExRightsDate;
    private String nextRightsDate;
    private List<BenefitInfoPhoto> photos;
    private String priceToRight;
    private String stockCode;
    /**
     * These three Integer fields start at 0 instead of null. The setters still accept null, so
     * code that unboxes the getter results must check for null.
     */
    private Integer stockIndefiniteFlg = 0;
    private Integer stockShortFlg = 0;
    private Integer unitToRight = 0;

    public final List<BenefitInfoCategory> getCategories() {
        return this.categories;
    }

    public final String getCompanyOutline() {
        return this.companyOutline;
    }

    public final List<BenefitInfoRightAllotmentMonth> getCutoffMonths() {
        return this.cutoffMonths;
    }

    public final String getEquivalentPrice() {
        return this.equivalentPrice;
    }

    public final String getLastupdated() {
        return this.lastupdated;
    }

    public final String getMainRecommend() {
        return this.mainRecommend;
    }

    public final String getMainTitle() {
        return this.mainTitle;
    }

    public final String getNextCutOffDate() {
        return this.nextCutOffDate;
    }

    public final String getNextExRightsDate() {
        return this.nextExRightsDate;
    }

    public final String getNextRightsDate() {
        return this.nextRightsDate;
    }

    public final List<BenefitInfoPhoto> getPhotos() {
        return this.photos;
    }

    public final String getPriceToRight() {
        return this.priceToRight;
    }

    public final String getStockCode() {
        return this.stockCode;
    }

    public final Integer getStockIndefiniteFlg() {
        return this.stockIndefiniteFlg;
    }

    public final Integer getStockShortFlg() {
        return this.stockShortFlg;
    }

    public final Integer getUnitToRight() {
        return this.unitToRight;
    }

    public final void setCategories(List<BenefitInfoCategory> list) {
        this.categories = list;
    }

    public final void setCompanyOutline(String str) {
        this.companyOutline = str;
    }

    public final void setCutoffMonths(List<BenefitInfoRightAllotmentMonth> list) {
        this.cutoffMonths = list;
    }

    public final void setEquivalentPrice(String str) {
        this.equivalentPrice = str;
    }

    public final void setLastupdated(String str) {
        this.lastupdated = str;
    }

    public final void setMainRecommend(String str) {
        this.mainRecommend = str;
    }

    public final void setMainTitle(String str) {
        this.mainTitle = str;
    }

    public final void setNextCutOffDate(String str) {
        this.nextCutOffDate = str;
    }

    public final void setNextExRightsDate(String str) {
        this.nextExRightsDate = str;
    }

    public final void setNextRightsDate(String str) {
        this.nextRightsDate = str;
    }

    public final void setPhotos(List<BenefitInfoPhoto> list) {
        this.photos = list;
    }

    public final void setPriceToRight(String str) {
        this.priceToRight = str;
    }

    public final void setStockCode(String str) {
        this.stockCode = str;
    }

    public final void setStockIndefiniteFlg(Integer num) {
        this.stockIndefiniteFlg = num;
    }

    public final void setStockShortFlg(Integer num) {
        this.stockShortFlg = num;
    }

    public final void setUnitToRight(Integer num) {
        this.unitToRight = num;
    }
}
