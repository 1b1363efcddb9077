/*
 * Turns Android touch input on an image view into AdContainer touch messages sent through the
 * owning container's sender. onTouchEvent reads the shared session state from AdManager, builds a
 * JSON payload with view-relative and container-relative coordinates, and picks the message name
 * from the action type. The container offset, session id and size fields are read directly when a
 * touch arrives, so the owner must set them beforehand. isMatchingMessage lets callers check
 * whether an incoming message addresses this view.
 */
package ad.container;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import core.AdManager;
import json.JsonUtils;

public class AdTouchView2 extends ImageView {
    /**
     * Size used on lift to decide between touch ended (inside the view) and touch cancelled
     * (outside).
     */
    public int viewHeight;
    public int viewWidth;
    public boolean dragging;

    public AdTouchView2(final Context context, final AdEvent messageSender, final int viewId, final AdInfo container) {
        super(context);
        this.viewId = viewId;
        this.messageSender = messageSender;
        this.container = container;
    }

    /**
     * Matches only when the message's id, container_id and ad_session_id equal this view's id, its
     * container's id and its container's session id.
     */
    public static boolean isMatchingMessage(final ad.container.AdTouchView2 container, final AdEvent adEvent) {
        final JsonParams data = adEvent.data;
        return JsonUtils.getInt(data, "id") == container.viewId && JsonUtils.getInt(data, "container_id") == container.container.containerId && data.getString("ad_session_id").equals(container.container.adSessionId);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final SessionState state = AdManager.getState();
        final SessionRegistry sessionRegistry = state.getSessionRegistry();
        // Handles down (0), up (1), move (2), cancel (3), pointer down (5) and pointer up (6); any
        // other action, such as outside (4), returns false so the touch is not consumed.
        if ((motionEvent.getAction() & 0xFF) == 0 || (motionEvent.getAction() & 0xFF) == 1 || (motionEvent.getAction() & 0xFF) == 3 || (motionEvent.getAction() & 0xFF) == 2 || (motionEvent.getAction() & 0xFF) == 5 || (motionEvent.getAction() & 0xFF) == 6) {
            final int x = (int)motionEvent.getX();
            final int y = (int)motionEvent.getY();
            final JsonParams jsonParams = new JsonParams();
            JsonUtils.putInt(jsonParams, "view_id", this.viewId);
            JsonUtils.putString(jsonParams, "ad_session_id", this.adSessionId);
            // Container coordinates add the view's offset, e.g. containerX 20 and touch x 5 give
            // container_x 25.
            JsonUtils.putInt(jsonParams, "container_x", this.containerX + x);
            JsonUtils.putInt(jsonParams, "container_y", this.containerY + y);
            JsonUtils.putInt(jsonParams, "view_x", x);
            JsonUtils.putInt(jsonParams, "view_y", y);
            JsonUtils.putInt(jsonParams, "id", this.container.getId());
            switch (motionEvent.getAction() & 0xFF) {
                default: {
                    return true;
                }
                case 6: {
                    // The second byte of the action holds the index of the pointer that lifted, so
                    // that pointer's coordinates replace the primary pointer's in the payload.
                    final int pointerIndex = (motionEvent.getAction() & 0xFF00) >> 8;
                    final int pointerX = (int)motionEvent.getX(pointerIndex);
                    final int pointerY = (int)motionEvent.getY(pointerIndex);
                    JsonUtils.putInt(jsonParams, "container_x", (int)motionEvent.getX(pointerIndex) + this.containerX);
                    JsonUtils.putInt(jsonParams, "container_y", (int)motionEvent.getY(pointerIndex) + this.containerY);
                    JsonUtils.putInt(jsonParams, "view_x", (int)motionEvent.getX(pointerIndex));
                    JsonUtils.putInt(jsonParams, "view_y", (int)motionEvent.getY(pointerIndex));
                    // Unless the container's session is fixed, the shared current session is
                    // pointed at the session registered under this view's adSessionId before the
                    // end or cancel message goes out.
                    if (!this.container.sessionFixed) {
                        state.currentSession = sessionRegistry.sessions.get(this.adSessionId);
                    }
                    // Bounds are strict, so a lift at exactly 0 or at viewWidth or viewHeight is
                    // reported as cancelled.
                    if (pointerX > 0 && pointerX < this.viewWidth && pointerY > 0 && pointerY < this.viewHeight) {
                        new AdEvent("AdContainer.on_touch_ended", this.container.messageSender, jsonParams).send();
                        return true;
                    }
                    new AdEvent("AdContainer.on_touch_cancelled", this.container.messageSender, jsonParams).send();
                    return true;
                }
                case 5: {
                    // This case has no return, so it falls through to case 0 and a second pointer
                    // going down is reported as touch began with that pointer's coordinates.
                    final int pointerIndex = (motionEvent.getAction() & 0xFF00) >> 8;
                    JsonUtils.putInt(jsonParams, "container_x", (int)motionEvent.getX(pointerIndex) + this.containerX);
                    JsonUtils.putInt(jsonParams, "container_y", (int)motionEvent.getY(pointerIndex) + this.containerY);
                    JsonUtils.putInt(jsonParams, "view_x", (int)motionEvent.getX(pointerIndex));
                    JsonUtils.putInt(jsonParams, "view_y", (int)motionEvent.getY(pointerIndex));
                }
                case 0: {
                    new AdEvent("AdContainer.on_touch_began", this.container.messageSender, jsonParams).send();
                    return true;
                }
                case 3: {
                    new AdEvent("AdContainer.on_touch_cancelled", this.container.messageSender, jsonParams).send();
                    return true;
                }
                case 2: {
                    new AdEvent("AdContainer.on_touch_moved", this.container.messageSender, jsonParams).send();
                    return true;
                }
                case 1: {
                    // Same session switch as the pointer-up case.
                    if (!this.container.sessionFixed) {
                        state.currentSession = sessionRegistry.sessions.get(this.adSessionId);
                    }
                    // With viewWidth 100, x 50 sends touch ended while x 0 or x 100 sends touch
                    // cancelled.
                    if (x > 0 && x < this.viewWidth && y > 0 && y < this.viewHeight) {
                        new AdEvent("AdContainer.on_touch_ended", this.container.messageSender, jsonParams).send();
                        return true;
                    }
                    new AdEvent("AdContainer.on_touch_cancelled", this.container.messageSender, jsonParams).send();
                    return true;
                }
            }
        }
        return false;
    }

    public int containerX;
    public int containerY;
    public String adSessionId;
    public String containerName;
    public AdEvent messageSender;
    public int viewId;
    public AdInfo container;
    public boolean touchActive;
    public boolean interactive;
}
