/*
 * Routes clicks from camera-screen controls to a CameraFragment, with the action picked by the
 * kind given at construction. Kind 0 runs the fragment's delayed tasks, saves project info and, if
 * the fragment is still attached, starts a background task on its activity through AppState.scope.
 * Kind 1 passes the click on to the logo layout. Any other kind cancels the timer, hides and
 * clears its display, then refreshes the controls.
 */
package app.listeners2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import core.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class CameraClickListener2 implements View.OnClickListener {
  /**
   * Picks the branch in onClick: 0 and 1 each have their own action, and every other value falls
   * to the timer-cancel branch.
   */
  public final int kind;

  public final CameraFragment fragment;

  public CameraClickListener2(
      CameraFragment fragment,
      int kind) {
    super();
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    CameraFragment camera = fragment;

    switch (kind) {
      case 0: {
        Intrinsics.checkNotNullParameter(camera, "this$0");
        camera.startDelayedTasks();
        camera.saveProjectInfo();
        // isAdded guards requireContext, which throws when the fragment has no host; the cast
        // expects that context to be a FragmentActivity.
        if (camera.isAdded()) {
          AppState.scope.startBackgroundTask((FragmentActivity) camera.requireContext());
        }
        break;
      }
      case 1: {
        Intrinsics.checkNotNullParameter(camera, "this$0");
        ViewGroup container = camera.container;
        if (container == null) {
          // Throws when the container field was never assigned, so the throw null after it is
          // never reached.
          Intrinsics.throwUninitializedPropertyAccessException("container");
          throw null;
        }
        ((ConstraintLayout) container.findViewById(R.id.interface_logo_layout)).performClick();
        break;
      }
      default: {
        Intrinsics.checkNotNullParameter(camera, "this$0");
        camera.timer.cancel();
        View controls = camera.controls;
        if (controls == null) {
          Intrinsics.throwUninitializedPropertyAccessException("controls");
          throw null;
        }
        ((LinearLayout) controls.findViewById(R.id.timer_layout)).setVisibility(8);
        controls = camera.controls;
        if (controls == null) {
          Intrinsics.throwUninitializedPropertyAccessException("controls");
          throw null;
        }
        ((TextView) controls.findViewById(R.id.timer_text)).setText("");
        camera.refreshControls();
        break;
      }
    }
  }
}
