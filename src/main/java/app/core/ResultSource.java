/*
 * Holds a PlaybackParameters result that can be read or replaced, together with a timestamp.
 */
package app.core;

public interface ResultSource {
    PlaybackParameters getResult();

    long getTimestamp();

    void setResult(PlaybackParameters playbackParameters);
}
