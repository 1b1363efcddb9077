/*
 * Routes a view click to one of three handlers chosen by the kind fixed at construction. Kind 0
 * starts a capture on a CameraFragment, and kind 1 sets its lastIndex to 10 and closes the photo
 * settings. Any other kind closes the host activity of a CameraUnavailableFragment and ends the
 * process. The owner is cast inside each handler, so it must have the type that handler expects,
 * or the click throws ClassCastException.
 */
package app.listeners2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import com.dratara.survey.cam.ui.fragment.CameraUnavailableFragment;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class CameraButtonClickListener implements View.OnClickListener {
	
	/**
	 * Held as Object and cast in onClick to the type that the kind's branch needs.
	 */
	public final Object owner;
	public final int kind;
	
	public CameraButtonClickListener(Fragment fragment, int kind) {
		this.kind = kind;
		this.owner = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		switch (kind) {

			case 0:
				CameraFragment f0 = (CameraFragment) owner;
				// CAPTURE BUTTON CLICK LISTENER

				Intrinsics.checkNotNullParameter(f0, "this$0");
				// When checkStorageSpace is false no capture starts, but the settings panel below
				// is still closed.
				if (f0.checkStorageSpace()) {
					f0.captureMode = 2;
					// Launched on a fresh MainScope, so the coroutine is dispatched to the main
					// thread rather than run inline before the photo step.
					BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DisableButtonsCoroutineKt.DisableButtonsCoroutine(f0, continuation));
					// A lastIndex of 0 shoots at once; any other value, such as the 10 stored by
					// kind 1, goes through the countdown first.
					if (f0.lastIndex == 0) {
						f0.takePhoto();
					} else {
						f0.startCountdown();
					}
				}
				View view = f0.controls;
				if (view == null) {
					// The helper always throws, so the throw null after it is never reached.
					Intrinsics.throwUninitializedPropertyAccessException("controls");
					throw null;
				}
				LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.photo_settings_layout);
				// 0 is View.VISIBLE, so the panel is hidden only when it is open.
				if (layout1.getVisibility() == 0) {
					f0.hidePhotoSettings();
				}

				break;



			case 1:
				CameraFragment f1 = (CameraFragment) owner;

				Intrinsics.checkNotNullParameter(f1, "this$0");

				f1.lastIndex = 10;
				f1.hidePhotoSettings();
				break;


			default:
				CameraUnavailableFragment f2 = (CameraUnavailableFragment) owner;
				Intrinsics.checkNotNullParameter(f2, "this$0");
				f2.requireActivity().finish();
				// exit halts the process; the exception below runs only if exit returns.
				System.exit(0);
				throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
		}
		
	}
	
}
