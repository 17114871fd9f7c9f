/*
 * Holds news category constants; the nested enum pairs each group type with a two-character ID
 * string: NOT_USED with "00" and SEARCH_LIST with "10".
 */
package jp.ne.alravel.varadero.models;

import org.jetbrains.annotations.NotNull;

/**
 * ニュースカテゴリの定数です。
 */
public final class NewsCategoryConstant {

/**
 * Private, so the class is never instantiated and only holds the enum.
 */
private NewsCategoryConstant() {
}

/**
 * ニュースカテゴリが属するグループタイプを表す列挙型です。
 */
public enum NewsCategoryGroupType {

    /**
     * 非利用
     */
    NOT_USED("00"),

    /**
     * 検索一覧
     */
    SEARCH_LIST("10");

    /**
     * ニュースカテゴリグループIDです。
     */
    @NotNull
    private final String id;

    NewsCategoryGroupType(@NotNull final String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }
}
}
