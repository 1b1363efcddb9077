/*
 * Replaces a matching view's text with the event's "text" value.
 */
package ad.container;

public class SetTextHandler
        implements ad.container.ActionHandler {
    public final ad.container.AdTouchView view;
    public SetTextHandler(ad.container.AdTouchView view) {
        super();
        this.view = view;
    }
    @Override
    public void handle(ad.container.AdEvent event) {
        if (view.matchesMessage(event)) {
            // Stores the text on the view's field as well as displaying it, so the two stay the
            // same.
            view.setText(view.text = event.data.getString("text"));
        }
    }
}
