/*
 * Holds a line name and a period length that legends print as text. The four-argument constructor
 * stores only the name and length of its arguments.
 */
package jp.co.alravel.pharos.indicator2;

/**
 * インジケータのパラメータクラス
 */
public class IndicatorParameter implements jp.co.alravel.pharos.indicator.IndicatorValue {

    /** 線名 */
    private String name;
    /** 期間 */
    private int length;

    public IndicatorParameter(String name) {
        setName(name);
    }

    public IndicatorParameter(String name, int length, int min, int max) {
        this.name = name;
        this.length = length;
    }

    /* getter,setter */

    public String getName() {
        return name;
    }

    public int getLength() {
        return length;
    }

    public String getLengthText() {
        // Decimal text of the length; for example, 26 gives "26".
        return Integer.toString(length);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
