package jp.co.alravel.pharos.indicator;

/**
 * A parameter of an indicator line, shown in the legend as its length text.
 */
public interface IndicatorValue {

    String getLengthText();
}
