/*
 * Declares a cloneable call type with d() returning a d0 and q taking a g_2 callback. Nested a
 * builds one from a b0.
 */
package okhttp3;

public interface f_2 extends Cloneable {
   d0 d();

   void q(g_2 callback);

   interface a {
      f_2 a(b0 request);
   }
}
