/*
 * Static facade in which every method passes its arguments unchanged to p or q and returns the
 * result. File, OutputStream, Socket and InputStream arguments become x or z values through p. q
 * builds the no-argument x and wraps an existing x into a g_2 or a z into an h_2.
 */
package okio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class o {
   public static final x a(File file) {
      return p.b(file);
   }

   public static final x b() {
      return q.a();
   }

   public static final g_2 c(x sink) {
      return q.b(sink);
   }

   public static final h_2 d(z source) {
      return q.c(source);
   }

   /**
    * Hands the AssertionError to p.c and returns its boolean verdict as is.
    */
   public static final boolean e(AssertionError e) {
      return p.c(e);
   }

   public static final x f(File file, boolean append) {
      return p.d(file, append);
   }

   public static final x g(OutputStream stream) {
      return p.e(stream);
   }

   /**
    * Both Socket overloads declare IOException, so callers must handle it, unlike the other entry
    * points.
    */
   public static final x h(Socket socket) throws IOException {
      return p.f(socket);
   }

   /**
    * Unlike its siblings this method is not final, and it carries an int mask and an Object
    * alongside the file and append flag, all forwarded to p.g.
    */
   public static x i(File file, boolean append, int defaultsMask, Object marker) {
      return p.g(file, append, defaultsMask, marker);
   }

   public static final z j(File file) {
      return p.h(file);
   }

   public static final z k(InputStream stream) {
      return p.i(stream);
   }

   public static final z l(Socket socket) throws IOException {
      return p.j(socket);
   }
}
