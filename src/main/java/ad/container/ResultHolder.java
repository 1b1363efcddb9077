package ad.container;

import result.ResultCallback;

/**
 * Holds a SessionState for use as a ResultCallback and adds no methods.
 */
public class ResultHolder implements ResultCallback {
    public final SessionState session;

    public ResultHolder(SessionState sessionState) {
        session = sessionState;
    }
}
