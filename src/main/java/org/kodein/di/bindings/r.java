package org.kodein.di.bindings;

public interface r<A> {
   Object a(a<? extends A> key, boolean allowSingleton, kotlin.jvm.b.a<? extends n<? extends Object>> factory);

   void clear();

   interface a<A> {}
}
