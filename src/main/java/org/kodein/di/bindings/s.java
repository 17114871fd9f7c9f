package org.kodein.di.bindings;

public final class s {
   // Switch case index for each ScopeRepositoryType ordinal.
   public static final int[] $EnumSwitchMapping$0 = new int[ScopeRepositoryType.values().length];

   static {
      // Cases start at 1; ordinals not listed here stay 0 and match no case.
      $EnumSwitchMapping$0[ScopeRepositoryType.MULTI_ITEM.ordinal()] = 1;
      $EnumSwitchMapping$0[ScopeRepositoryType.SINGLE_ITEM.ordinal()] = 2;
   }
}
