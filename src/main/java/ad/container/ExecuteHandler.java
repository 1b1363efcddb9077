/*
 * Calls execute on its target container view only when the event's identifiers match that view.
 */
package ad.container;

public class ExecuteHandler implements ActionHandler {

	public final AdContainerView target;
	
	public ExecuteHandler(AdContainerView target) {
		this.target = target;
	}

	@Override
	public void handle(final AdEvent action) {
		if(AdContainerView.isMatchingMessage(target, action)) target.execute();
	}
}
