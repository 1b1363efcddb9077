/*
 * Runnable that pushes a JSON message batch into the web view's script layer.
 */
package ad.container;

public final class MessageDispatchTask implements Runnable {
    public final ad.container.AdWebView webView;
    public final String json;

    public MessageDispatchTask(AdWebView webView, String json) {
        super();
        this.webView = webView;
        this.json = json;
    }

    @Override
    public final void run() {
        if (this.webView.getEnableMessages()) {
            // The JSON is placed into the script without quoting, so it must already be a valid
            // script expression.
            this.webView.evaluate("NativeLayer.dispatch_messages(ADC3_update(" + this.json + ")" + ", '" + this.webView.webViewId + "');");
        }
    }
}
