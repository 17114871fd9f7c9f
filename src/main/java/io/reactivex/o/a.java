/*
 * Keeps four io.reactivex.h_2 values, each in the static field of its own holder class (a_2, d_2,
 * g_2, e_2), so its constructor runs only when that field is first read. Each Callable class
 * returns one holder's field. The static block passes these Callables to io.reactivex.m.a and
 * keeps in a_4 what is returned for b. a() returns io.reactivex.m.a.k applied to a_4.
 */
package io.reactivex.o;

import java.util.concurrent.Callable;

public final class a {
    static final io.reactivex.h_2 a_4;

    static final class b implements Callable<io.reactivex.h_2> {
        @Override
        public io.reactivex.h_2 call() {
            return a_2.a;
        }
    }

    static final class h_2 implements Callable<io.reactivex.h_2> {
        @Override
        public io.reactivex.h_2 call() {
            return g_2.a;
        }
    }

    static final class f_2 implements Callable<io.reactivex.h_2> {
        @Override
        public io.reactivex.h_2 call() {
            return e_2.a;
        }
    }

    static final class c implements Callable<io.reactivex.h_2> {
        @Override
        public io.reactivex.h_2 call() {
            return d_2.a;
        }
    }

    static final class a_2 {
        static final io.reactivex.h_2 a = new io.reactivex.internal.schedulers.a();
    }

    static final class d_2 {
        static final io.reactivex.h_2 a = new io.reactivex.internal.schedulers.b();
    }

    static final class g_2 {
        static final io.reactivex.h_2 a = new io.reactivex.internal.schedulers.f_2();
    }

    static final class e_2 {
        static final io.reactivex.h_2 a = new io.reactivex.internal.schedulers.c();
    }

    static {
        // Of these calls, only the result of the one for b is kept, in a_4.
        io.reactivex.m.a.h(new h_2());
        a_4 = io.reactivex.m.a.e(new b());
        io.reactivex.m.a.f(new c());
        io.reactivex.internal.schedulers.g_2.d();
        io.reactivex.m.a.g(new f_2());
    }

    public static io.reactivex.h_2 a() {
        // a_4 is fixed once the class initializes, and each call passes it through
        // io.reactivex.m.a.k again.
        return io.reactivex.m.a.k(a_4);
    }
}
