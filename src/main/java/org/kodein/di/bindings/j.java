/*
 * Binding interface with its argument type fixed to kotlin.m, combining f_2 and b. Nested class a
 * holds static helpers that take the binding. Its b through e forward in order to f_2.b.a through
 * f_2.b.d.
 */
package org.kodein.di.bindings;

public interface j<C, T> extends f_2<C, kotlin.m, T>, org.kodein.di.bindings.b<C, kotlin.m, T> {
   final class a {
      public static <C, T> org.kodein.di.w<kotlin.m> a(j<C, T> binding) {
         // The binding argument is ignored, so the result never depends on which j is passed.
         return org.kodein.di.x.b();
      }

      public static <C, T> f_2.a<C, kotlin.m, T> b(j<C, T> binding) {
         return f_2.b.a(binding);
      }

      public static <C, T> String c(j<C, T> binding) {
         return f_2.b.b(binding);
      }

      public static <C, T> o<C, ?, kotlin.m> d(j<C, T> binding) {
         return f_2.b.c(binding);
      }

      public static <C, T> boolean e(j<C, T> binding) {
         return f_2.b.d(binding);
      }
   }
}
