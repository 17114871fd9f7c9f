/*
 * Maps each authentication method to a fixed integer code read through getRawValue: NoneValue 0,
 * Biometrics 1, Auto 2.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig;

public enum AuthentificationMethod {
    NoneValue(0),
    Biometrics(1),
    Auto(2);

    private final int rawValue;

    AuthentificationMethod(int rawValue) {
        this.rawValue = rawValue;
    }

    public final int getRawValue() {
        return rawValue;
    }
}
