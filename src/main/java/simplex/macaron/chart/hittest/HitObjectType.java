package simplex.macaron.chart.hittest;

/**
 * ヒットテストで当たったチャート要素の種類です。
 */
public enum HitObjectType {
    /** 全体を包むルートのプロット */
    ROOT_PLOT,
    /** 個々のプロット(メイン・サブ) */
    PLOT,
    /** 値軸 */
    RANGE_AXIS,
    /** 時間軸 */
    DOMAIN_AXIS
}
