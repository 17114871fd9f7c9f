/*
 * An o implementation that ignores its arguments: b always returns null, and a always hands back
 * the single g_2 created with this instance.
 */
package org.kodein.di.bindings;

public final class l implements o {
   private final g_2<Object> a = new g_2<>();

   @Override
   public Void b(Object context) {
      return null;
   }

   @Override
   public g_2<Object> a(Object fullContext, Object context) {
      return a;
   }
}
