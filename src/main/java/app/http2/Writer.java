/*
 * Declares the operations for writing HTTP/2-style frames: the connection preface, settings and
 * their acknowledgement, headers, data, pings, stream resets, go-away and window updates, plus
 * flush and a maximum data length. Because it extends Closeable, callers release an implementation
 * with close.
 */
package app.http2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import oe.d_2;

public interface Writer extends Closeable {
    void ackSettings(Settings settings) throws IOException;

    void connectionPreface() throws IOException;

    void data(boolean last, int streamId, d_2 source, int byteCount) throws IOException;

    void flush() throws IOException;

    void goAway(int lastStreamId, ErrorCode errorCode, byte[] debugData);

    void headers(boolean outFinished, boolean inFinished, int streamId, int associatedStreamId, List<Header> headerList) throws IOException;

    int maxDataLength();

    void ping(boolean ack, int integer1, int integer2) throws IOException;

    void rstStream(int streamId, ErrorCode errorCode) throws IOException;

    void settings(Settings settings) throws IOException;

    void windowUpdate(int streamId, long increment);
}
