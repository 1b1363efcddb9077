/*
 * Moves and resizes the target container view to the x, y, width and height carried by a matching
 * event. When its indicator is enabled and present, it also repositions that indicator.
 */
package ad.container;

import android.widget.FrameLayout;

import json.JsonUtils;

public class SetBoundsHandler implements ActionHandler {

	public final ad.container.AdContainerView target;

	public SetBoundsHandler(AdContainerView target) {
		this.target = target;
	}

	@Override
	public void handle(final AdEvent event) {
		if(AdContainerView.isMatchingMessage(target, event)) {
			JsonParams data = event.data;
			target.currentX = JsonUtils.getInt(data, "x");
			target.currentY = JsonUtils.getInt(data, "y");
			target.currentWidth = JsonUtils.getInt(data, "width");
			target.currentHeight = JsonUtils.getInt(data, "height");
			// The cast requires the target's layout params to be FrameLayout params, so its parent
			// must be a FrameLayout layout.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
			layoutParams.setMargins(target.currentX, target.currentY, 0, 0);
			layoutParams.width = target.currentWidth;
			layoutParams.height = target.currentHeight;
			target.setLayoutParams(layoutParams);
			if(target.indicatorEnabled && target.indicator != null) {
				// square indicator, four scale units wide, placed just above the anchor's bottom edge
				int size = (int) (target.scale * 4.0F);
				FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(size, size);
				// For example, with scale 2 and an anchor bottomEdge of 100, the 8-pixel square
				// sits at top margin 92.
				indicatorParams.setMargins(0, target.anchor.bottomEdge - (int) (target.scale * 4.0F), 0, 0);
				indicatorParams.gravity = 0;
				target.indicator.setLayoutParams(indicatorParams);
			}
		}
	}
}
