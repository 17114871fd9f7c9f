/*
 * Specializes o so both context types are C. Helper a returns the given context unchanged.
 */
package org.kodein.di.bindings;

public interface w<C, A> extends o<C, C, A> {
   final class a {
      public static <C, A> C a(w<C, ? super A> lookup, C context) {
         return context;
      }
   }
}
