/*
 * Lists the section kinds NONE, STOCK_LEVEL and STOCK_STEP; the enum is visible only inside its
 * package.
 */
package jp.ne.alravel.varadero.initialize.resource;

/**
 * セクションの種類を表す列挙型です。
 */
enum SectionType {

    NONE,

    STOCK_LEVEL,

    STOCK_STEP
}
