/*
 * Holds the views of the pro switch screen as public final fields, filled once by the constructor
 * and never changed afterwards. Beside the monthly and yearly price and check views, it carries a
 * current-plan label for each plan. getRoot returns the outer ConstraintLayout that the fragment
 * displays.
 */
package com.dratara.survey.cam.databinding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of fragment_pro_switch, written as Android's Gradle plugin would generate it; ProSwitchFragment checks the layout's views itself and builds it from them.
 */
public final class FragmentProSwitchBinding {
    private final ConstraintLayout rootView;
    public final ImageButton backButton;
    public final TextView currentPlanMonthly;
    public final TextView currentPlanYearly;
    public final TextView discount;
    public final ConstraintLayout loadingOverlayLayout;
    public final AppCompatImageView monthlyChecked;
    /**
     * Unlike on the payment photo screen, the plan rows here are ConstraintLayout, so code that
     * treats them as LinearLayoutCompat will not compile against this class.
     */
    public final ConstraintLayout monthlyLayout;
    public final TextView monthlyPrice;
    public final Button payButton;
    public final TextView privacyPolicy;
    public final TextView termsConditions;
    public final TextView termsSummary;
    public final TextView workExplanation;
    public final AppCompatImageView yearlyChecked;
    public final ConstraintLayout yearlyLayout;
    public final TextView yearlyPrice;

    /**
     * The order is positional and most arguments are TextView, so two swapped TextViews compile
     * and bind the wrong text. currentPlanMonthly comes before currentPlanYearly, and each monthly
     * view comes before its yearly twin.
     */
    public FragmentProSwitchBinding(ConstraintLayout rootView, ImageButton backButton, TextView currentPlanMonthly, TextView currentPlanYearly, TextView discount, ConstraintLayout loadingOverlayLayout, AppCompatImageView monthlyChecked, ConstraintLayout monthlyLayout, TextView monthlyPrice, Button payButton, TextView privacyPolicy, TextView termsConditions, TextView termsSummary, TextView workExplanation, AppCompatImageView yearlyChecked, ConstraintLayout yearlyLayout, TextView yearlyPrice) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.currentPlanMonthly = currentPlanMonthly;
        this.currentPlanYearly = currentPlanYearly;
        this.discount = discount;
        this.loadingOverlayLayout = loadingOverlayLayout;
        this.monthlyChecked = monthlyChecked;
        this.monthlyLayout = monthlyLayout;
        this.monthlyPrice = monthlyPrice;
        this.payButton = payButton;
        this.privacyPolicy = privacyPolicy;
        this.termsConditions = termsConditions;
        this.termsSummary = termsSummary;
        this.workExplanation = workExplanation;
        this.yearlyChecked = yearlyChecked;
        this.yearlyLayout = yearlyLayout;
        this.yearlyPrice = yearlyPrice;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
