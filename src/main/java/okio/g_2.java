/*
 * Declares a write interface extending x and WritableByteChannel. Most methods return a g_2, which
 * lets calls be chained. i takes a z source and returns a long, and a() returns an f_2.
 */
package okio;

import java.nio.channels.WritableByteChannel;

public interface g_2 extends x, WritableByteChannel {
   g_2 A(ByteString byteString);

   g_2 B();

   g_2 L(String string);

   g_2 N(long value);

   f_2 a();

   g_2 c(byte[] source, int offset, int byteCount);

   @Override
   void flush();

   long i(z source);

   g_2 k(long value);

   g_2 n(int value);

   g_2 o(int value);

   g_2 v(int value);

   g_2 z(byte[] source);
}
