/*
 * Packs a touch result into an int: bit 31 marks the component as still claiming the gesture, and
 * the low 31 bits hold a code. For example, withFlag(3) gives 0x80000003, hasFlag reports true,
 * and withoutFlag returns 3.
 */
package simplex.macaron.chart.drawline.component;

public class ComponentFlags {
    public static int withoutFlag(int flags) {
        return flags & 0x7FFFFFFF;
    }

    public static boolean hasFlag(int n) {
        return (n & 0x80000000) != 0;
    }

    static int withFlag(int flags) {
        return buildFlags(true, flags);
    }

    static int flagFor(boolean newState) {
        return buildFlags(newState, 0);
    }

    static int buildFlags(boolean setFlag, int flags) {
        return (setFlag ? 0x80000000 : 0) | flags;
    }
}
