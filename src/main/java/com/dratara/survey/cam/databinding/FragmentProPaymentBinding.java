/*
 * Binds an already inflated fragment_pro_payment root by finding fifteen required children,
 * throwing if any is absent. It then hands them out as final fields, with the root available
 * through getRoot. For each of the monthly and yearly plans there is a layout, a price text and a
 * check image. There are also the pay, back, restore and policy controls, the title and
 * explanation texts, the terms' summary and the loading overlay.
 */
package com.dratara.survey.cam.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dratara.survey.cam.R;

/**
 * The view binding of fragment_pro_payment, written as Android's Gradle plugin would generate it; ProPaymentFragment binds its inflated layout with it.
 */
public final class FragmentProPaymentBinding {
    private final ConstraintLayout rootView;
    public final ImageButton backButton;
    public final ConstraintLayout loadingOverlayLayout;
    /**
     * The per-plan views come in matching sets: monthlyChecked, monthlyLayout and monthlyPrice
     * mirror yearlyChecked, yearlyLayout and yearlyPrice.
     */
    public final AppCompatImageView monthlyChecked;
    public final ConstraintLayout monthlyLayout;
    public final TextView monthlyPrice;
    public final Button payButton;
    public final TextView privacyPolicy;
    public final TextView restorePurchase;
    public final TextView termsConditions;
    public final TextView termsSummary;
    public final TextView title;
    public final TextView workExplanation;
    public final AppCompatImageView yearlyChecked;
    public final ConstraintLayout yearlyLayout;
    public final TextView yearlyPrice;

    /**
     * Parameters after rootView follow the alphabetical order of the field names. Eight of them
     * are TextViews, so swapping two in a call still compiles and wires the wrong text.
     */
    public FragmentProPaymentBinding(ConstraintLayout rootView, ImageButton backButton, ConstraintLayout loadingOverlayLayout, AppCompatImageView monthlyChecked, ConstraintLayout monthlyLayout, TextView monthlyPrice, Button payButton, TextView privacyPolicy, TextView restorePurchase, TextView termsConditions, TextView termsSummary, TextView title, TextView workExplanation, AppCompatImageView yearlyChecked, ConstraintLayout yearlyLayout, TextView yearlyPrice) {
        // Fields are assigned without checks. bind has already rejected nulls, but a direct
        // constructor call can still pass them.
        this.rootView = rootView;
        this.backButton = backButton;
        this.loadingOverlayLayout = loadingOverlayLayout;
        this.monthlyChecked = monthlyChecked;
        this.monthlyLayout = monthlyLayout;
        this.monthlyPrice = monthlyPrice;
        this.payButton = payButton;
        this.privacyPolicy = privacyPolicy;
        this.restorePurchase = restorePurchase;
        this.termsConditions = termsConditions;
        this.termsSummary = termsSummary;
        this.title = title;
        this.workExplanation = workExplanation;
        this.yearlyChecked = yearlyChecked;
        this.yearlyLayout = yearlyLayout;
        this.yearlyPrice = yearlyPrice;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Binds a view inflated from fragment_pro_payment; a missing view fails with its id. */
    public static FragmentProPaymentBinding bind(View rootView) {
        // Each lookup is followed at once by its null check. If back_button is missing, nothing
        // after it is looked up and the message carries back_button's resource name.
        ImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.back_button));
        }
        ConstraintLayout loadingOverlayLayout = ViewBindings.findChildViewById(rootView, R.id.loading_overlay_layout);
        if (loadingOverlayLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loading_overlay_layout));
        }
        AppCompatImageView monthlyChecked = ViewBindings.findChildViewById(rootView, R.id.monthly_checked);
        if (monthlyChecked == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.monthly_checked));
        }
        ConstraintLayout monthlyLayout = ViewBindings.findChildViewById(rootView, R.id.monthly_layout);
        if (monthlyLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.monthly_layout));
        }
        TextView monthlyPrice = ViewBindings.findChildViewById(rootView, R.id.monthly_price);
        if (monthlyPrice == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.monthly_price));
        }
        Button payButton = ViewBindings.findChildViewById(rootView, R.id.pay_button);
        if (payButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pay_button));
        }
        TextView privacyPolicy = ViewBindings.findChildViewById(rootView, R.id.privacy_policy);
        if (privacyPolicy == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.privacy_policy));
        }
        TextView restorePurchase = ViewBindings.findChildViewById(rootView, R.id.restore_purchase);
        if (restorePurchase == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.restore_purchase));
        }
        TextView termsConditions = ViewBindings.findChildViewById(rootView, R.id.terms_conditions);
        if (termsConditions == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.terms_conditions));
        }
        // termsSummary is required like every other child, whatever visibility the layout gives it
        // at first.
        TextView termsSummary = ViewBindings.findChildViewById(rootView, R.id.terms_summary);
        if (termsSummary == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.terms_summary));
        }
        // title uses the plain id R.id.title. findChildViewById looks only below rootView, so a
        // view with that id elsewhere in the activity cannot be picked up.
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        TextView workExplanation = ViewBindings.findChildViewById(rootView, R.id.work_explanation);
        if (workExplanation == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.work_explanation));
        }
        AppCompatImageView yearlyChecked = ViewBindings.findChildViewById(rootView, R.id.yearly_checked);
        if (yearlyChecked == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.yearly_checked));
        }
        ConstraintLayout yearlyLayout = ViewBindings.findChildViewById(rootView, R.id.yearly_layout);
        if (yearlyLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.yearly_layout));
        }
        TextView yearlyPrice = ViewBindings.findChildViewById(rootView, R.id.yearly_price);
        if (yearlyPrice == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.yearly_price));
        }
        // The cast requires rootView to be a ConstraintLayout. It runs only after all fifteen
        // children are found, so a wrong root type shows up as ClassCastException, not as a
        // missing-view error.
        return new FragmentProPaymentBinding((ConstraintLayout) rootView, backButton, loadingOverlayLayout, monthlyChecked, monthlyLayout, monthlyPrice, payButton, privacyPolicy, restorePurchase, termsConditions, termsSummary, title, workExplanation, yearlyChecked, yearlyLayout, yearlyPrice);
    }
}
