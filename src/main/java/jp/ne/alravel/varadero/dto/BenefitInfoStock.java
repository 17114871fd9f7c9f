/*
 * Serializable record for one stock: its code, text fields, date fields kept as unparsed strings,
 * nested lists of categories, cutoff months and photos, and three Integer values. It has no
 * behaviour of its own. Every setter stores its argument as given, and every getter returns the
 * stored reference. A caller that fills the object and another that reads it therefore share the
 * same list instances.
 */
package jp.ne.alravel.varadero.dto;

import java.io.Serializable;
import java.util.List;

public final class BenefitInfoStock implements Serializable {
    /**
     * All list fields stay null until set; no getter substitutes an empty list, so readers must
     * handle null.
     */
    private List<BenefitInfoCategory> categories;
    private String companyOutline;
    /**
     * Each entry holds BenefitInfoItem lists, which in turn hold BenefitInfoItemDetail lists,
     * giving a three-level tree under this field.
     */
    private List<BenefitInfoRightAllotmentMonth> cutoffMonths;
    private String equivalentPrice;
    /**
     * This and the three next-date fields are plain strings; nothing in this class checks or
     * converts their format.
     */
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
     * These three Integer fields start at 0 instead of null, but their setters accept null.
     * Readers therefore cannot assume a non-null value once a setter has run.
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

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * object's state.
     */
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

    public final void setCategories(List<BenefitInfoCategory> categories) {
        this.categories = categories;
    }

    public final void setCompanyOutline(String companyOutline) {
        this.companyOutline = companyOutline;
    }

    public final void setCutoffMonths(List<BenefitInfoRightAllotmentMonth> cutoffMonths) {
        this.cutoffMonths = cutoffMonths;
    }

    public final void setEquivalentPrice(String equivalentPrice) {
        this.equivalentPrice = equivalentPrice;
    }

    public final void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public final void setMainRecommend(String mainRecommend) {
        this.mainRecommend = mainRecommend;
    }

    public final void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public final void setNextCutOffDate(String nextCutOffDate) {
        this.nextCutOffDate = nextCutOffDate;
    }

    public final void setNextExRightsDate(String nextExRightsDate) {
        this.nextExRightsDate = nextExRightsDate;
    }

    public final void setNextRightsDate(String nextRightsDate) {
        this.nextRightsDate = nextRightsDate;
    }

    public final void setPhotos(List<BenefitInfoPhoto> photos) {
        this.photos = photos;
    }

    public final void setPriceToRight(String priceToRight) {
        this.priceToRight = priceToRight;
    }

    public final void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * No range check is made: any Integer, including a negative value or null, is stored.
     */
    public final void setStockIndefiniteFlg(Integer stockIndefiniteFlg) {
        this.stockIndefiniteFlg = stockIndefiniteFlg;
    }

    public final void setStockShortFlg(Integer stockShortFlg) {
        this.stockShortFlg = stockShortFlg;
    }

    public final void setUnitToRight(Integer unitToRight) {
        this.unitToRight = unitToRight;
    }
}
