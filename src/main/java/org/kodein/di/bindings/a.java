/*
 * Abstract base for bindings whose value type is a Set of T. Each f_2 method forwards this to the
 * matching f_2.b helper, and f() returns the fixed name "bindingSet". Subclasses supply i(), a set
 * of f_2<C, A, T> values.
 */
package org.kodein.di.bindings;

import java.util.Set;

public abstract class a<C, A, T> implements f_2<C, A, Set<? extends T>> {
   @Override
   public o<C, ?, A> c() {
      return f_2.b.c(this);
   }

   @Override
   public f_2.a<C, A, Set<T>> d() {
      return f_2.b.a(this);
   }

   @Override
   public boolean e() {
      return f_2.b.d(this);
   }

   @Override
   public String f() {
      return "bindingSet";
   }

   @Override
   public String getDescription() {
      return f_2.b.b(this);
   }

   public abstract Set<f_2<C, A, T>> i();
}
