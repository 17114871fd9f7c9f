/*
 * Names two chart view kinds, each carrying a fixed raw string returned by getRawValue, whose
 * letter case differs between them.
 */
package jp.ne.alravel.varadero.extensions;

public enum ChartViewType {
    Stock("STOCK"),
    MarketIndex("MarketIndex")
    ;

    private final String rawValue;

    public final String getRawValue() {
        return this.rawValue;
    }

    ChartViewType(String rawValue) {
        this.rawValue = rawValue;
    }
}
