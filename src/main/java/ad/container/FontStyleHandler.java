/*
 * Applies a font_style value from a matching event to the target text view's typeface. The value
 * is stored on the view before the style is applied.
 */
package ad.container;

import json.JsonUtils;

public class FontStyleHandler
        implements ad.container.ActionHandler {
    public final ad.container.AdTouchView view;
    public FontStyleHandler(ad.container.AdTouchView view) {
        super();
        this.view = view;
    }
    @Override
    public void handle(ad.container.AdEvent event) {
        if (view.matchesMessage(event)) {
            int style = JsonUtils.getInt(event.data, "font_style");
            // The value is stored even when it is outside 0 to 3, though the typeface is then left
            // unchanged.
            view.fontStyle = style;
            // 0 normal, 1 bold, 2 italic, 3 bold italic; any other value keeps the current typeface style
            if (style == 0) {
                view.setTypeface(view.getTypeface(), 0);
            } else if (style == 1) {
                view.setTypeface(view.getTypeface(), 1);
            } else if (style == 2) {
                view.setTypeface(view.getTypeface(), 2);
            } else if (style == 3) {
                view.setTypeface(view.getTypeface(), 3);
            }
        }
    }
}
