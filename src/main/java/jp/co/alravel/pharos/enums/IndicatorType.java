/*
 * Lists the chart indicator kinds, with NONE for no indicator; declaration order fixes each
 * constant's ordinal.
 */
package jp.co.alravel.pharos.enums;

public enum IndicatorType {
	NONE,
    SMA,
    BOLLINGER_BANDS,
    ICHIMOKU,
    EMA,
    HL_BANDS, 
    DMI,
	RSI,
    MACD,
    STOCHASTICS,
    VOLUME,
    RCI,
    PSYCHOLOGICAL_LINE,
    HV,
    SUPER_BOLLINGER_BANDS,
    SPAN_MODEL,
    VWAP,
    HV2,
    ENVELOPE,
    MARGIN_BALANCE,
    DIFF
}
