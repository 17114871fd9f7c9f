/*
 * Declares a read interface extending z and ReadableByteChannel. It reads single bytes, shorts,
 * ints, byte arrays, ByteStrings and strings decoded with a given Charset, and it offers an
 * InputStream view.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface h_2 extends z, ReadableByteChannel {
   /**
    * Methods that declare EOFException signal that the data can run out before the requested
    * amount is available.
    */
   long C() throws EOFException;

   String F(long byteCount) throws EOFException;

   void K(long byteCount) throws EOFException;

   boolean O(long offset, ByteString bytes);

   long P() throws EOFException;

   String Q(Charset charset);

   InputStream R();

   /**
    * S takes an r options value and answers with an int.
    */
   int S(r options);

   f_2 a();

   ByteString l(long byteCount) throws EOFException;

   void m(long byteCount);

   String r() throws EOFException;

   byte readByte() throws EOFException;

   int readInt() throws EOFException;

   short readShort() throws EOFException;

   byte[] s();

   boolean u();

   byte[] w(long byteCount) throws EOFException;
}
