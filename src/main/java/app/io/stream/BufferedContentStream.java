/*
 * Serves an o0_2 object as an InputStream while keeping it unconverted for as long as possible.
 * Two fields hold the state: content until something consumes it, then byteStream once content.f()
 * has been wrapped in a ByteArrayInputStream. Each path that consumes content sets it to null, so
 * later calls fall through to byteStream. c writes straight to an OutputStream, the bulk read
 * writes into the caller's array when length covers content.a(), and the single-byte read always
 * converts first.
 */
package app.io.stream;

import app.support.e_2;

import ic.g0_2;
import ic.u_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lb.j_2;
import lb.o0_2;
import lb.w0;

public final class BufferedContentStream extends InputStream implements u_2, g0_2 {
   public o0_2 content;
   public final w0<?> owner;
   /**
    * Null until a read converts content; from then on it alone backs available and the read
    * methods.
    */
   public ByteArrayInputStream byteStream;

   public BufferedContentStream(o0_2 content, w0<?> owner) {
      this.content = content;
      this.owner = owner;
   }

   @Override
   public int available() {
      o0_2 content = this.content;
      if (content != null) {
         // While content is still held, its own a() value is the count, and no byte array exists
         // yet.
         return content.a();
      }
      ByteArrayInputStream byteStream = this.byteStream;
      if (byteStream != null) {
         return byteStream.available();
      }
      // With both fields null the stream is drained, or was built with null content, so nothing is
      // available.
      return 0;
   }

   @Override
   public int c(OutputStream stream) throws IOException {
      o0_2 content = this.content;
      int length = 0;
      if (content != null) {
         length = content.a();
         this.content.d(stream);
         // Cleared after writing, so available and both reads afterwards see no content.
         this.content = null;
      } else {
         InputStream input = this.byteStream;
         if (input != null) {
            // Copies the remaining buffered bytes to the output stream
            e_2.o(input, "inputStream cannot be null!");
            e_2.o(stream, "outputStream cannot be null!");
            // Copies in 8192-byte chunks; total is kept as a long and cast to int only when it is
            // returned.
            byte[] chunk = new byte[8192];
            long total = 0L;
            while (true) {
               int read = input.read(chunk);
               if (read == -1) {
                  length = (int) total;
                  this.byteStream = null;
                  return length;
               }
               stream.write(chunk, 0, read);
               total += (long) read;
            }
         }
      }
      return length;
   }

   @Override
   public int read() {
      if (this.content != null) {
         // The first single-byte read converts content into a byte array through f(); later reads
         // of either kind then come from that array.
         this.byteStream = new ByteArrayInputStream(this.content.f());
         this.content = null;
      }
      ByteArrayInputStream byteStream = this.byteStream;
      return byteStream != null ? byteStream.read() : -1;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      o0_2 content = this.content;
      if (content != null) {
         int size = content.a();
         // An a() value of 0 ends the stream at once without calling f(), and both fields are
         // cleared so later reads also return -1.
         if (size == 0) {
            this.content = null;
            this.byteStream = null;
            return -1;
         }
         // Example: length 100 with a() 40 takes this path and returns 40; length 30 with a() 40
         // falls through to the conversion below.
         if (length >= size) {
            // The whole message fits, so it is serialized straight into the caller's buffer
            j_2 wrappedBuffer = new j_2.c_2(buffer, offset, size);
            this.content.e(wrappedBuffer);
            wrappedBuffer.O();
            this.content = null;
            this.byteStream = null;
            return size;
         }
         // The buffer is too small, so content is converted once and the rest can be read across
         // several calls.
         this.byteStream = new ByteArrayInputStream(this.content.f());
         this.content = null;
      }
      ByteArrayInputStream byteStream = this.byteStream;
      return byteStream != null ? byteStream.read(buffer, offset, length) : -1;
   }
}
