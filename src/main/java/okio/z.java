/*
 * Declares a closeable interface whose E takes an f_2 and a byteCount and returns a long. close
 * drops IOException.
 */
package okio;

import java.io.Closeable;

public interface z extends Closeable {
   long E(f_2 sink, long byteCount);

   a0 b();

   @Override
   void close();
}
