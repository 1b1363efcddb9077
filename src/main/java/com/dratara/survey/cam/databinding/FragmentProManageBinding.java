/*
 * Binds an already inflated fragment_pro_manage root by finding four required children: the
 * features text, the invoice text, the manage button and the switch button. It throws as soon as
 * one is absent. The resulting object exposes those views as final fields and the ScrollView root
 * through getRoot, so the fragment never looks them up again.
 */
package com.dratara.survey.cam.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.dratara.survey.cam.R;

/**
 * The view binding of fragment_pro_manage, written as Android's Gradle plugin would generate it; ProManageSubscriptionFragment binds its inflated layout with it.
 */
public final class FragmentProManageBinding {
    private final ScrollView rootView;
    public final TextView features;
    public final TextView invoiceText;
    public final Button manageButton;
    public final Button switchButton;

    public FragmentProManageBinding(ScrollView rootView, TextView features, TextView invoiceText, Button manageButton, Button switchButton) {
        this.rootView = rootView;
        this.features = features;
        this.invoiceText = invoiceText;
        this.manageButton = manageButton;
        this.switchButton = switchButton;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /** Binds a view inflated from fragment_pro_manage; a missing view fails with its id. */
    public static FragmentProManageBinding bind(View rootView) {
        // findChildViewById searches only below rootView. The checks run in field order, so when
        // several ids are missing the error names the first one, e.g. features before
        // invoice_text.
        TextView features = ViewBindings.findChildViewById(rootView, R.id.features);
        if (features == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.features));
        }
        TextView invoiceText = ViewBindings.findChildViewById(rootView, R.id.invoice_text);
        if (invoiceText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.invoice_text));
        }
        Button manageButton = ViewBindings.findChildViewById(rootView, R.id.manage_button);
        if (manageButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.manage_button));
        }
        Button switchButton = ViewBindings.findChildViewById(rootView, R.id.switch_button);
        if (switchButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_button));
        }
        // The cast requires rootView to be a ScrollView. Any other root type throws
        // ClassCastException, even after all four children were found.
        return new FragmentProManageBinding((ScrollView) rootView, features, invoiceText, manageButton, switchButton);
    }
}
