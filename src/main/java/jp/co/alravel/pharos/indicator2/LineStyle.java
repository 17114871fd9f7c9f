/*
 * Pairs a display name with an int colour for one indicator line. The constructor does not keep
 * its key argument.
 */
package jp.co.alravel.pharos.indicator2;

/**
 * 線パターンモデル
 */
public class LineStyle implements jp.co.alravel.pharos.indicator.IndicatorColor {

    /** 線の名前 */
    private String name;

    /** 色 */
    private int color;

    public LineStyle(String key, String name, int color) {
        setName(name);
        this.color = color;
    }

    /* getter,setter */

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
