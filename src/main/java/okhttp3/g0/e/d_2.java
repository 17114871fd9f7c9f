/*
 * Declares methods that take a b0 request or a d0 response and return okio x or z values, a d0.a
 * builder, a long or a RealConnection, plus cancel(). The begin$ field forces the nested holder
 * class a to load when the interface initializes.
 */
package okhttp3.g0.e;

import okhttp3.b0;
import okhttp3.d0;
import okhttp3.internal.connection.RealConnection;

import okio.x;
import okio.z;

public interface d_2 {
   // Loads the nested holder class when the interface is initialized.
   boolean begin$ = begin$();

   static boolean begin$() {
      // Reading a.a triggers class a's initialization. The returned true only gives the begin$
      // field a value.
      a holder = a.a;
      return true;
   }

   void a();

   void b(b0 request);

   void c();

   void cancel();

   long d(d0 response);

   z e(d0 response);

   x f(b0 request, long byteCount);

   d0.a g(boolean flag);

   RealConnection h();

   final class a {
      static final a a = new a();

      private a() {}
   }
}
