/*
 * Stateless singleton that converts Android integer sizes to Yoga float values.
 */
package simplex.laguna.ui.containers;

public final class YogaSizeConverter {

    public static final YogaSizeConverter INSTANCE = new YogaSizeConverter();

    // Integer.MAX_VALUE maps to Yoga's undefined value (NaN).
    public final float toYogaValue(int size) {
        float value;
        // Any other int, negatives included, is cast directly, for example 320 gives 320.0f.
        if(size == Integer.MAX_VALUE) {
            value = Float.NaN;
        } else {
            value = (float)size;
        }
        return value;
    }

    private YogaSizeConverter() {

    }

}
