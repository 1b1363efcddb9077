/*
 * Turns touches on this EditText into AdEvent messages sent to the module in info, each carrying
 * the touch point both in view coordinates and shifted by containerX and containerY. onTouchEvent
 * builds one parameter set per event and picks the event name from the action. Lifting any pointer
 * also makes the registry's session for adSessionId the shared active session, unless info turns
 * tracking off. matchesMessage tests whether an incoming event's payload is aimed at this view,
 * and gravityFor turns an alignment index into a Gravity value.
 */
package ad.container;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.EditText;
import core.AdManager;
import util.JsonUtils;

public class AdTouchView extends EditText {
    public String adSessionId;
    public String placementId;
    public int containerId;
    public String zoneId;
    public String sessionTag;
    /**
     * Offset added to the view-local touch point to give container coordinates; for example,
     * containerX 100 and a touch at x 20 report container_x 120.
     */
    public int containerX;
    public int containerY;
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;
    public int viewId;
    public int touchSlop;
    public int touchFlags;
    public AdEvent message;
    public AdInfo info;

    /**
     * Only viewId, message and info are set here; the session, zone and position fields keep their
     * defaults until a caller assigns them.
     */
    public AdTouchView(Context context, AdEvent adEvent, int viewId, AdInfo adInfo) {
        super(context);
        this.viewId = viewId;
        this.message = adEvent;
        this.info = adInfo;
    }

    public boolean matchesMessage(AdEvent adEvent) {
        JsonParams params = adEvent.payload;
        // All three checks must hold, and the container id and session id are read from info
        // rather than from this view's own containerId and adSessionId fields.
        return JsonUtils.getInt(params, "id") == this.viewId && JsonUtils.getInt(params, "container_id") == this.info.containerId && params.getString("ad_session_id").equals(this.info.adSessionId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        SessionState sessionState = AdManager.getSessionState();
        SessionRegistry registry = sessionState.getRegistry();
        // Masking with 255 drops the pointer index bits, so secondary pointer actions become 5 and
        // 6; any other action, such as hover, falls through and returns false.
        int action = motionEvent.getAction() & 255;
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // These are the primary pointer's coordinates, truncated to int; the pointer cases
                // below overwrite them.
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                JsonParams params = new JsonParams();
                JsonUtils.putInt(params, "view_id", this.viewId);
                JsonUtils.putString(params, "ad_session_id", this.adSessionId);
                JsonUtils.putInt(params, "container_x", this.containerX + x);
                JsonUtils.putInt(params, "container_y", this.containerY + y);
                JsonUtils.putInt(params, "view_x", x);
                JsonUtils.putInt(params, "view_y", y);
                // The container id goes under "id", while the view's own id goes under "view_id".
                JsonUtils.putInt(params, "id", this.info.containerId);
                switch (action) {
                    case 0:
                        new AdEvent("AdContainer.on_touch_began", this.info.moduleId, params).send();
                        break;
                    case 1:
                        // Only a finished touch changes the active session, so a cancelled gesture
                        // leaves it as it was.
                        if (!this.info.suppressTouchTracking) {
                            sessionState.activeSession = registry.sessions.get(this.adSessionId);
                        }
                        new AdEvent("AdContainer.on_touch_ended", this.info.moduleId, params).send();
                        break;
                    case 2:
                        new AdEvent("AdContainer.on_touch_moved", this.info.moduleId, params).send();
                        break;
                    case 3:
                        new AdEvent("AdContainer.on_touch_cancelled", this.info.moduleId, params).send();
                        break;
                    case 5:
                        // Pointer index is packed into the second byte of the action
                        int beganPointer = (motionEvent.getAction() & 0xff00) >> 8;
                        // putInt replaces the primary pointer's values with those of the pointer
                        // that went down; for example, action 0x0105 gives index (0x0100 >> 8) =
                        // 1.
                        JsonUtils.putInt(params, "container_x", this.containerX + ((int) motionEvent.getX(beganPointer)));
                        JsonUtils.putInt(params, "container_y", this.containerY + ((int) motionEvent.getY(beganPointer)));
                        JsonUtils.putInt(params, "view_x", (int) motionEvent.getX(beganPointer));
                        JsonUtils.putInt(params, "view_y", (int) motionEvent.getY(beganPointer));
                        new AdEvent("AdContainer.on_touch_began", this.info.moduleId, params).send();
                        break;
                    case 6:
                        int endedPointer = (motionEvent.getAction() & 0xff00) >> 8;
                        JsonUtils.putInt(params, "container_x", this.containerX + ((int) motionEvent.getX(endedPointer)));
                        JsonUtils.putInt(params, "container_y", this.containerY + ((int) motionEvent.getY(endedPointer)));
                        JsonUtils.putInt(params, "view_x", (int) motionEvent.getX(endedPointer));
                        JsonUtils.putInt(params, "view_y", (int) motionEvent.getY(endedPointer));
                        // A secondary pointer lifting is treated like a full touch end and updates
                        // the active session in the same way.
                        if (!this.info.suppressTouchTracking) {
                            sessionState.activeSession = registry.sessions.get(this.adSessionId);
                        }
                        new AdEvent("AdContainer.on_touch_ended", this.info.moduleId, params).send();
                        break;
                }
                // Returning true consumes the event, so Android keeps delivering the rest of the
                // gesture to this view.
                return true;
        }
        return false;
    }

    // Maps an alignment index to a horizontal or vertical Gravity value
    public int gravityFor(boolean horizontal, int alignment) {
        // 1 gives START or TOP, 2 gives END or BOTTOM, 0 gives CENTER_HORIZONTAL (1) or
        // CENTER_VERTICAL (16), and any other value, such as 3 or -1, gives CENTER (17).
        if (alignment == 1) {
            return horizontal ? 8388611 : 48;
        }
        if (alignment == 2) {
            return horizontal ? 8388613 : 80;
        }
        if (alignment != 0) {
            return 17;
        }
        return horizontal ? 1 : 16;
    }
}
