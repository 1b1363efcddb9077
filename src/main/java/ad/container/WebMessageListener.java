/*
 * Receives messages posted through a web message port and forwards those meant for its own web
 * view to the shared event dispatcher. A null message or null payload is ignored.
 */
package ad.container;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import core.AdManager;
import json.JsonUtils;
import lang.Equality;
import text.StringSplitter;

import java.util.List;

public final class WebMessageListener
        extends WebMessagePort.WebMessageCallback {
    public final AdWebView webView;

    public WebMessageListener(AdWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onMessage(WebMessagePort port, WebMessage message) {
        String data;
        if (message != null) {
            data = message.getData();
            if (data != null) {
                // Messages look like "<web view id>:<json>"; only those for this web view are dispatched
                List parts = new StringSplitter(":").split(data, 2);
                // Only messages with both parts, whose prefix equals this web view's id, are
                // dispatched; all others are dropped.
                if ((parts.size() == 2) && (Equality.areEqual(parts.get(0), this.webView.webViewId))) {
                    // The JSON part is parsed and handed to the dispatcher held by AdManager's
                    // shared state.
                    JsonParams jsonParams = JsonUtils.parse((String) parts.get(1));
                    AdManager.getState().getDispatcher().dispatch(jsonParams);
                }
            }
        }
    }
}
