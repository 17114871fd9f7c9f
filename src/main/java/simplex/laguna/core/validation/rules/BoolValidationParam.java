/*
 * Immutable holder for one boolean expectation, whose equality, hash and string form all come from
 * that single flag.
 */
package simplex.laguna.core.validation.rules;

public final class BoolValidationParam {

    private final boolean expected;

    public BoolValidationParam(boolean expected) {
        this.expected = expected;
    }

    public final boolean getExpected() {
        return expected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof BoolValidationParam) {
            BoolValidationParam other = (BoolValidationParam) o;
            if (expected == other.expected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes true to 1 and false to 0, so any two instances that are equal by equals always hash
     * alike.
     */
    @Override
    public int hashCode() {
        return expected ? 1 : 0;
    }

    @Override
    public String toString() {
        return "BoolValidationParam(expected=" + expected + ")";
    }

}
