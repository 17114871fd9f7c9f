/*
 * Maps Session.SessionType ordinals to case numbers: ANONYMOUS_AUTHENTICATED 1 and
 * USER_AUTHENTICATED 2, with any other session type reading 0.
 */
package jp.ne.alravel.varadero.models;

public final class SessionTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[Session.SessionType.values().length];

    static {
        $EnumSwitchMapping$0[Session.SessionType.ANONYMOUS_AUTHENTICATED.ordinal()] = 1;
        $EnumSwitchMapping$0[Session.SessionType.USER_AUTHENTICATED.ordinal()] = 2;
    }
}
