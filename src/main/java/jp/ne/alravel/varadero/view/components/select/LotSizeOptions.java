/*
 * Supplies a fixed list of lot-size choices for a selection component, read through one static
 * getter.
 */
package jp.ne.alravel.varadero.view.components.select;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 口数オプション一覧
 */
public final class LotSizeOptions {
    /**
     * Eight entries: a leading null, then ascending values from 50000 to 1000000, so readers must
     * handle the null entry.
     */
    private static final List<Integer> lotSizes = CollectionsKt.listOf(new Integer[]{null, 50000, 100000, 150000, 200000, 300000, 500000, 1000000});

    public static final List<Integer> getLotSizes() {
        return lotSizes;
    }
}
