package okhttp3;

public interface x {
   // Loads the nested holder class when the interface is initialized.
   boolean begin$ = begin$();

   static boolean begin$() {
      // The local is never read; only forcing b to load and initialize matters.
      b holder = b.a;
      return true;
   }

   d0 a(a chain);

   interface a {
      d0 a(b0 request);

      b0 b();

      f_2 call();
   }

   final class b {
      static final b a = new b();

      private b() {}
   }
}
