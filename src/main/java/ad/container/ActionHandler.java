/*
 * Callback receiving AdEvent messages; each handler here filters them itself before acting.
 */
package ad.container;

public interface ActionHandler {

	void handle(AdEvent adEvent);
}
