/*
 * Declares a closeable, flushable sink-style interface. close and flush are redeclared without
 * IOException, so callers need not catch it.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;

public interface x extends Closeable, Flushable {
   a0 b();

   @Override
   void close();

   void f(f_2 source, long byteCount);

   @Override
   void flush();
}
