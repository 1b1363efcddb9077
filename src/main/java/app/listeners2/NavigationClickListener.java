/*
 * Handles navigation clicks, chosen by the kind given at construction. Kind 0 closes an open photo
 * settings panel, then opens PreviewActivity when any saved images exist, or shows a "folder is
 * empty" toast. Kind 1 sets a CameraFragment's lastIndex to 0 and closes the panel. Any other kind
 * moves from a PrivacyUpdateActivity to PrivacyOptionsActivity. The owner is an Object, cast per
 * branch.
 */
package app.listeners2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.core.AppSettings;
import core.AppState;
import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.PrivacyOptionsActivity;
import com.dratara.survey.cam.PrivacyUpdateActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
	
	public final Object owner;
	public final int kind;
	
	public NavigationClickListener(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		
		switch (kind) {

			case 0:
				CameraFragment f2 = (CameraFragment) owner;
				// PREVIEW BUTTON

				Intrinsics.checkNotNullParameter(f2, "this$0");

				View view1 = f2.controls;
				if (view1 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("controls");
					throw null;
				}
				LinearLayout layout1 = (LinearLayout) view1.findViewById(R.id.photo_settings_layout);
				// 0 is View.VISIBLE, so the panel is closed only when shown.
				if (layout1.getVisibility() == 0) {
					f2.hidePhotoSettings();
				}

				AppSettings cameraUtils = AppState.scope;
				Context context2 = f2.requireContext();
				Intrinsics.checkNotNullExpressionValue(context2, "requireContext()");
				// loadSavedImages runs on each click, so images saved since the last check are
				// counted.
				if (!cameraUtils.loadSavedImages(context2).isEmpty()) {
					f2.startActivity(new Intent(f2.requireContext(), PreviewActivity.class));
				} else {
					Context context3 = f2.requireContext();
					Intrinsics.checkNotNullExpressionValue(context3, "requireContext()");
					String string2 = f2.requireContext().getResources().getString(R.string.folder_is_empty);
					Intrinsics.checkNotNullExpressionValue(string2, "requireContext().resourc…R.string.folder_is_empty)");
					// Duration 0 is Toast.LENGTH_SHORT.
					cameraUtils.showToast(context3, string2, 0);
				}
				break;

			case 1:
				CameraFragment f3 = (CameraFragment) owner;
				Intrinsics.checkNotNullParameter(f3, "this$0");

				// With lastIndex 0, the capture handler in CameraButtonClickListener takes the
				// photo immediately instead of counting down.
				f3.lastIndex = 0;
				f3.hidePhotoSettings();
				break;


			default:
				PrivacyUpdateActivity activity3 = (PrivacyUpdateActivity) owner;
				Intrinsics.checkNotNullParameter(activity3, "this$0");
				activity3.startActivity(new Intent(activity3, PrivacyOptionsActivity.class));
				// Finished after launching, so Back from the options screen does not return to
				// this activity.
				activity3.finish();
				break;
		}
		
	}
	
}
