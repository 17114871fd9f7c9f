package jp.co.alravel.pharos.indicator;

/**
 * The color and name of one line of an indicator, as its legend shows them.
 */
public interface IndicatorColor {

    int getColor();

    String getName();
}
