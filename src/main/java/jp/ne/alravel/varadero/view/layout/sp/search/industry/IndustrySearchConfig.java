/*
 * Singleton holding constant settings for industry search: a maximum length of 140 and x and y
 * scales of 1. The values are set once in the static block and exposed both through instance
 * getters and through copied static fields.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.industry;

public final class IndustrySearchConfig {
    private static final int MAX_LENGTH;
    private static final float SCALE_X;
    private static final float SCALE_Y;

    public static final IndustrySearchConfig INSTANCE;

    private IndustrySearchConfig() {
    }

    public final float getScaleY() {
        return SCALE_Y;
    }

    public final int getMaxLength() {
        return MAX_LENGTH;
    }

    public final float getScaleX() {
        return SCALE_X;
    }

    static {
        // INSTANCE is built before the constants are assigned, which is harmless because the
        // private constructor reads none of them.
        INSTANCE = new IndustrySearchConfig();
        MAX_LENGTH = 140;
        SCALE_X = 1f;
        SCALE_Y = 1f;
    }

    /** The same values as static fields, under the names the list cells read them by. */
    public static final int leftMaxLength = MAX_LENGTH;
    /**
     * Static initializers run in text order, so these fields, like leftMaxLength, copy the values
     * the static block has already set (140, 1f, 1f).
     */
    public static final float leftScaleX = SCALE_X;
    public static final float leftScaleY = SCALE_Y;
}
