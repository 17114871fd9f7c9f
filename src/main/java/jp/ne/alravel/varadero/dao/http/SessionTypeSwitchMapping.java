/*
 * Maps Session.SessionType ordinals to small ints in two arrays with identical contents:
 * USER_AUTHENTICATED gives 1, PENDING_USER_AUTHENTICATED gives 2, and any other constant keeps the
 * default 0.
 */
package jp.ne.alravel.varadero.dao.http;

import jp.ne.alravel.varadero.models.Session;

public final class SessionTypeSwitchMapping {
   /**
    * Created in its initializer, so the array exists before the static block writes into it;
    * $EnumSwitchMapping$1 is created inside the block instead.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[Session.SessionType.values().length];
   public static final int[] $EnumSwitchMapping$1;

   static {
      Session.SessionType userAuthenticated = Session.SessionType.USER_AUTHENTICATED;
      $EnumSwitchMapping$0[userAuthenticated.ordinal()] = 1;
      Session.SessionType pendingUserAuthenticated = Session.SessionType.PENDING_USER_AUTHENTICATED;
      $EnumSwitchMapping$0[pendingUserAuthenticated.ordinal()] = 2;
      $EnumSwitchMapping$1 = new int[Session.SessionType.values().length];
      $EnumSwitchMapping$1[userAuthenticated.ordinal()] = 1;
      $EnumSwitchMapping$1[pendingUserAuthenticated.ordinal()] = 2;
   }
}
