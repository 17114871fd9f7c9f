/*
 * Declares per-File operations returning okio z and x values, a boolean and a long, plus a
 * two-file g(from, to). The constant a holds one shared instance built from class a.
 */
package okhttp3.g0.g;

import java.io.File;

import okio.x;
import okio.z;

public interface b {
   b a = new a();

   void a(File file);

   z b(File file);

   x c(File file);

   void d(File file);

   x e(File file);

   boolean f(File file);

   void g(File from, File to);

   long h(File file);
}
