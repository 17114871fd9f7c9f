/*
 * Accumulates a hash code: the total starts at the seed, and each append multiplies it by the
 * multiplier and adds the folded value, wrapping on int overflow.
 */
package simplex.macaron.chart.drawline.helper;

public class HashCodeBuilder {
    private int total;
    private final int multiplier;

    public HashCodeBuilder() {
        this(17, 37);
    }

    public HashCodeBuilder(int initialNonZeroOddNumber, int multiplierNonZeroOddNumber) {
        this.total = initialNonZeroOddNumber;
        this.multiplier = multiplierNonZeroOddNumber;
    }

    public HashCodeBuilder appendDouble(double value) {
        return appendLong(Double.doubleToLongBits(value));
    }

    public HashCodeBuilder appendLong(long value) {
        // Folds the high 32 bits into the low ones; from the default seed, appendLong(1) gives 17
        // * 37 + 1 = 630.
        int c = (int)(value ^ value >> 32);
        this.total = this.total * this.multiplier + c;
        return this;
    }

    public int getTotal() {
        return this.total;
    }
}
