/*
 * Runs when an ad session's request is given up on. It removes the session from the registry. If
 * the session was still registered, it sets the request result from the parsed zone, sends an
 * AdSession.on_request_failure event, and passes a message describing both timeouts to e_2.e.
 */
package ad.container;

import core.AdManager;
import util.JsonUtils;

public class RequestTimeoutTask implements Runnable {

    public final SessionRegistry sessionRegistry;
    public final String adSessionId;
    public final String zoneId;
    public final long timeout;

    public RequestTimeoutTask(SessionRegistry adSessionHandler, String adSessionId, String zoneId, long timeout) {
        sessionRegistry = adSessionHandler;
        this.adSessionId = adSessionId;
        this.zoneId = zoneId;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        // Both entries are removed unconditionally, so a later run for the same id finds no
        // session and does nothing.
        sessionRegistry.requestIds.remove(adSessionId);
        AdSession adSession = sessionRegistry.sessionMap.remove(adSessionId);

        if(adSession != null) {
            adSession.setRequestResult(GpsCoordinateFormatter.parseZone(zoneId));

            JsonParams event = new JsonParams();
            JsonUtils.putString(event, "id", adSessionId);
            JsonUtils.putString(event, "zone_id", zoneId);
            // Type 1 and failure reason 26 are fixed values on this path.
            JsonUtils.putInt(event, "type", 1);
            JsonUtils.putInt(event, "request_fail_reason", 26);

            AdEvent adEvent = new AdEvent("AdSession.on_request_failure", 1, event);
            adEvent.send();

            // Combines the global AdManager timeout with this task's own limit, giving for example
            // "Timeout set to: 15000 ms. AdView request time allowed: 15000 ms. ".
            String timeoutInfo = android.support.v4.media.c_2.d("Timeout set to: ").append(AdManager.getInstance().requestTimeout)
                    .append(" ms. ").toString();
            String allowedInfo = "AdView request time allowed: " + timeout + " ms. ";
            String message = "AdView with adSessionId(" + adSessionId + ") - request failed.";

            androidx.activity.e_2.e(0, 0, "RequestNotFilled called due to a native timeout. " + timeoutInfo + allowedInfo + message, true);
        }
    }
}
