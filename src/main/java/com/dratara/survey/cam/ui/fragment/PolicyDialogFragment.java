/*
 * Shows the privacy notice as a dialog that neither outside taps nor the back key dismiss, and
 * sends the user on to another activity. The constructor registers two activity-result launchers
 * into final fields. onCreateView binds five required views, and onViewCreated makes two texts
 * link-clickable and attaches listeners to two others. Each of the three open methods starts an
 * activity and then finishes the host. Binding is valid from onCreateView until onDestroyView
 * clears it.
 */
package com.dratara.survey.cam.ui.fragment;

import callbacks.ResultCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.activity.MainActivity;
import com.dratara.survey.cam.ui.activity.PermissionsActivity;
import com.dratara.survey.cam.ui.activity.SettingsPermissionsActivity;

import contracts.ResultContract;

import listeners.ClickListener;

import views.ViewFinder;

import preferences.PreferenceUtils;

import databinding.FragmentBinding;

import handlers.PolicyAcceptListener;

/**
 * Dialog fragment that shows the privacy notice.
 */
public final class PolicyDialogFragment extends DialogFragment {
    public FragmentBinding binding;

    /**
     * Both launchers use ResultContract but get separate ResultCallback instances, told apart by
     * their second argument.
     */
    public final ActivityResultLauncher notificationLauncher;
    public final ActivityResultLauncher permissionLauncher;

    public PolicyDialogFragment() {
        // registerForActivityResult must be called before the fragment reaches CREATED, and
        // calling it later throws IllegalStateException, so both registrations sit in the
        // constructor.
        ActivityResultLauncher notificationLauncher = registerForActivityResult(new ResultContract(), new ResultCallback(this, 0));
        this.notificationLauncher = notificationLauncher;

        ActivityResultLauncher permissionLauncher = registerForActivityResult(new ResultContract(), new ResultCallback(this, 1));
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps are blocked on the dialog itself, while setCancelable(false) on the
        // fragment also stops the back key from cancelling it.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_policy_dialog, container, false);
        // Id of the view looked up last, reported if it is missing
        int i = R.id.accept_notices;
        // Lookups stop at the first miss; for example, if every view but understand_btn is
        // present, i ends as R.id.understand_btn and the exception names it.
        TextView acceptNotices = (TextView) ViewFinder.findChildViewById(view, R.id.accept_notices);
        if (acceptNotices != null) {
            i = R.id.manage_options;
            TextView manageOptions = (TextView) ViewFinder.findChildViewById(view, R.id.manage_options);
            if (manageOptions != null) {
                i = R.id.text_privacy_notice;
                TextView privacyNotice = (TextView) ViewFinder.findChildViewById(view, R.id.text_privacy_notice);
                if (privacyNotice != null) {
                    i = R.id.title_privacy_notice;
                    // title_privacy_notice is only checked for presence; FragmentBinding gets no
                    // reference to it.
                    if (ViewFinder.findChildViewById(view, R.id.title_privacy_notice) != null) {
                        i = R.id.understand_btn;
                        Button understandBtn = (Button) ViewFinder.findChildViewById(view, R.id.understand_btn);
                        if (understandBtn != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            binding = new FragmentBinding(root, acceptNotices, manageOptions, privacyNotice, understandBtn);
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        // Two stores are opened, the default preferences and the private surveycam file, and both
        // are handed to PolicyAcceptListener.
        SharedPreferences prefs = PreferenceUtils.getDefaultSharedPreferences(context);
        SharedPreferences p = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
        // LinkMovementMethod lets links in these two texts respond to taps.
        binding.secondView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.fourthView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.firstView.setOnClickListener(new PolicyAcceptListener(prefs, p, this, 2));
        binding.thirdView.setOnClickListener(new ClickListener(this, 10));
    }

    /**
     * Finishing the host after startActivity means back from the new screen does not return here;
     * requireContext throws IllegalStateException if the fragment is detached, and the same holds
     * for the two methods below.
     */
    public final void openPermissions() {
        Intent intent = new Intent(requireContext(), PermissionsActivity.class);
        startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    public final void openMainActivity() {
        Intent intent = new Intent(requireContext(), MainActivity.class);
        startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    public final void openSettingsPermissions() {
        Intent intent = new Intent(requireContext(), SettingsPermissionsActivity.class);
        // This path always sends the extra as false.
        intent.putExtra("media_permission_needed", false);
        startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }
}
