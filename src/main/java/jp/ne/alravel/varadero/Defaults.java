/*
 * Boxed Boolean defaults; the default flag refers to the same false value.
 */
package jp.ne.alravel.varadero;

/**
 * デフォルト値定数.
 */
public final class Defaults {
    // default value
    public static final Boolean falseFlag = false;
    public static final Boolean defaultFlag = falseFlag;
}
