/*
 * Immutable holder for a single allowBlank flag, where two instances are equal exactly when their
 * flags match, so equal instances behave as one key in hash-based collections.
 */
package simplex.laguna.core.validation.rules;

public final class RequiredValidationParam {

    private final boolean allowBlank;

    public RequiredValidationParam(boolean allowBlank) {
        this.allowBlank = allowBlank;
    }

    public final boolean getAllowBlank() {
        return allowBlank;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof RequiredValidationParam) {
            RequiredValidationParam other = (RequiredValidationParam) o;
            if (allowBlank == other.allowBlank) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes true to 1 and false to 0, matching equals, which compares only this flag.
        return allowBlank ? 1 : 0;
    }

    @Override
    public String toString() {
        return "RequiredValidationParam(allowBlank=" + allowBlank + ")";
    }
}
