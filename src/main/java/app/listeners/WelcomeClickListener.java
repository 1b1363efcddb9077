/*
 * Click handler for two screens picked by type. Type 0 moves from the welcome screen to the
 * privacy options screen and closes the welcome screen. Any other type checks the activation key
 * typed in the key fragment. A matching key overwrites the oldDateTime preference, shows a
 * confirmation toast and finishes the fragment's host activity. A wrong key tints the field red
 * and shows an invalid-key toast.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratara.survey.cam.PrivacyOptionsActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.WelcomeActivity;
import com.dratara.survey.cam.fragments.KeyFragment;

import androidx.core.view.ViewCompat;

import core.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class WelcomeClickListener implements View.OnClickListener
{
	/**
	 * Any value other than 0 takes the key branch, so target must then be a KeyFragment or the
	 * cast throws ClassCastException.
	 */
	public final int type; // 0 welcome; 1 key fragment
public final Object target;

	public WelcomeClickListener(Object target, int type)
	{
		this.type = type;
		this.target=target;
	}

	@Override
	public final void onClick(View v)
	{
		switch(this.type){
			case 0:
				WelcomeActivity activity = (WelcomeActivity)this.target;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				Intent intent = new Intent(activity, PrivacyOptionsActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			default:
				KeyFragment fragment = (KeyFragment)this.target;
				Intrinsics.checkNotNullParameter(fragment, "this$0");

				EditText keyInsert = (EditText) fragment.findCachedViewById(R.id.keyInsert);
				// Getting entered key
				String key_insert = keyInsert.getText().toString();
				// check if valid key
				if (Intrinsics.areEqual(key_insert, "YOUR_ACTIVATION_KEY")) {
					// resetting time
					AppState.getPreferences().edit().putString("oldDateTime", "00.00.0000 00:00").apply();
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(fragment.requireContext(), fragment.getResources().getString(R.string.key_activated), 0).show();
					// This finishes the whole host activity, not just the fragment, so the key
					// screen closes after a valid key.
					fragment.requireActivity().finish();
				} else {
					// Changing color of edittext when entering wrong code
					ColorStateList msmooth = ColorStateList.valueOf(Color.RED);
					Intrinsics.checkNotNullExpressionValue(msmooth, "valueOf(Color.RED)");
					// The tint is only set and never reset here, so the field stays red after a
					// wrong entry until the view is recreated.
					ViewCompat.setBackgroundTintList((EditText)fragment.findCachedViewById(R.id.keyInsert), msmooth);

					// show by Toast that key is invalid
					Toast.makeText(fragment.requireContext(), fragment.requireContext().getString(R.string.invalid_key), 0).show();
				}
				break;
		}
	}
}
