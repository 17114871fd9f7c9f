/*
 * Describes one thing a hit test found: its kind, the object itself and an optional index, which
 * stays null when the two-argument constructor is used. setNext does nothing, so HitTestResult's
 * linking leaves objects unchanged. toString prints the kind, the object's class name and the
 * index in brackets when present.
 */
package simplex.macaron.chart.hittest;

public class HitObject {
    public final HitObjectType objectType;
    public final Object object;
    public final Integer index;

    public HitObject(HitObjectType t, Object o) {
        objectType = t;
        object = o;
        index = null;
    }

    public HitObject(HitObjectType t, Object o, int i) {
        objectType = t;
        object = o;
        index = i;
    }

    public void setNext(HitObject next) {
        // Called when another hit object is appended after this one; no-op here.
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(HitObject.class.getSimpleName())
                .append(" objectType=").append(objectType.name())
                .append(" object=").append(object.getClass().getSimpleName())
                .append(index != null ? "[" + index + "]" : "");

        return sb.toString();
    }
}
