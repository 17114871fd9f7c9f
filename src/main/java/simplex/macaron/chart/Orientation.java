/*
 * Three direction values, one horizontal and two vertical, for lines and labels.
 */
package simplex.macaron.chart;

/**
 * 線やラベルの向きです。
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL,
    /** 縦向きで、下から上に並べる */
    BOTTOM_TOP
}
