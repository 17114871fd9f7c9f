package jp.ne.alravel.varadero.models;

/**
 * 市場指数が国内か国外かを表す列挙型です。
 */
public enum MarketIndexType {

    /**
     * 国内指数
     */
    DOMESTIC,

    /**
     * 国外指数
     */
    FOREIGN,
}
