/*
 * Singleton holding a placeholder string. The static initializer registers INSTANCE with
 * ObjectRegistry, then sets placeholder to "--".
 */
package simplex.laguna.core.rx;

public final class RxPlaceholder {
   public static final RxPlaceholder INSTANCE = new RxPlaceholder();
   private static String placeholder;

   static {
      // INSTANCE is declared above this block, so it is already constructed when registered.
      simplex.laguna.core.utils.ObjectRegistry.INSTANCE.register(INSTANCE);
      placeholder = "--";
   }

   private RxPlaceholder() {
   }

   public final String getPlaceholder() {
      return placeholder;
   }
}
