/*
 * Answers a matching event by sending back the view's current text under the key "text".
 */
package ad.container;

import json.JsonUtils;

public class GetTextHandler implements ActionHandler {

	public final ad.container.AdTouchView view;

	public GetTextHandler(ad.container.AdTouchView view) {
		super();
		this.view = view;
	}

	@Override
	public void handle(AdEvent event) {
		if(view.matchesMessage(event)) {
	        JsonParams jsonParams = new JsonParams();
	        JsonUtils.putString(jsonParams, "text", view.getText().toString());
	        // The reply carries only the text, in place of the incoming event's data.
	        event.withData(jsonParams).send();
		}
	}
}
