package jp.ne.alravel.varadero.models;

import java.util.Date;
import java.util.List;

import jp.ne.alravel.varadero.dto.GwResponse;
import jp.ne.alravel.varadero.dto.StockSearchResult;
import org.jetbrains.annotations.NotNull;

/**
 * ページングが必要な銘柄検索レスポンスデータの表現です。
 */
public interface PagedStockSearchResponse extends GwResponse {

    /**
     * 次のページがあるかを返します。
     *
     * @return 次のページがある場合 true。
     */
    boolean hasNext();

    /**
     * レスポンスから取得可能な総件数を返します。
     *
     * @return レスポンスから取得可能な総件数。
     */
    int resolveTotalCount();

    /**
     * レスポンスから取得可能な更新日時を返します。
     *
     * @return レスポンスから取得可能な更新日時。
     */
    @NotNull
    Date resolveUpdatedDatetime();

    /**
     * レスポンスから、対応する{@link StockSearchResult}の形でリスト展開します。
     *
     * @return 変換したリスト。
     */
    @NotNull
    List<StockSearchResult> createResultList();
}
