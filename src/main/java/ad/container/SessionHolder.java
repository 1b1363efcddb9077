package ad.container;

import session.SessionCallback;

/**
 * Holds a SessionState for use as a SessionCallback and adds no behavior.
 */
public class SessionHolder implements SessionCallback {
    public final SessionState session;

    public SessionHolder(SessionState sessionState) {
        session = sessionState;
    }
}
