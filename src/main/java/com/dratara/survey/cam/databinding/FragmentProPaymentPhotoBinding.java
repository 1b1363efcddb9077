/*
 * Holds direct references to the views of the pro payment screen, so fragment code reads fields
 * instead of looking views up again. The constructor only stores what it is given, in the order
 * given, and checks nothing, so a null argument stays null until that field is used. getRoot hands
 * back the outer ConstraintLayout, which is the view the fragment shows.
 */
package com.dratara.survey.cam.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * The view binding of fragment_pro_payment_photo, written as Android's Gradle plugin would generate it; ProPaymentPhotoFragment checks the layout's views itself and builds it from them.
 */
public final class FragmentProPaymentPhotoBinding {
    /**
     * Kept private and reached only through getRoot, unlike the public view fields below.
     */
    private final ConstraintLayout rootView;
    public final AppCompatImageButton backButton;
    public final TextView discount;
    public final Guideline guidelineVertical;
    public final TextView introText;
    public final ConstraintLayout loadingOverlayLayout;
    /**
     * The monthly and yearly fields form matching sets, one per plan: a checked image, a
     * free-trial text, a layout and a price.
     */
    public final AppCompatImageView monthlyChecked;
    public final TextView monthlyFreeTrial;
    public final LinearLayoutCompat monthlyLayout;
    public final TextView monthlyPrice;
    public final Button payButton;
    public final TextView privacyPolicy;
    public final TextView restorePurchase;
    public final TextView termsConditions;
    public final TextView termsSummary;
    public final TextView title;
    public final AppCompatImageView yearlyChecked;
    public final TextView yearlyFreeTrial;
    public final LinearLayoutCompat yearlyLayout;
    public final TextView yearlyPrice;

    /**
     * Arguments are positional and eleven of them are TextView, so swapping two in the call still
     * compiles and silently points a field at the wrong view. The caller must follow this exact
     * order.
     */
    public FragmentProPaymentPhotoBinding(ConstraintLayout rootView, AppCompatImageButton backButton, TextView discount, Guideline guidelineVertical, TextView introText, ConstraintLayout loadingOverlayLayout, AppCompatImageView monthlyChecked, TextView monthlyFreeTrial, LinearLayoutCompat monthlyLayout, TextView monthlyPrice, Button payButton, TextView privacyPolicy, TextView restorePurchase, TextView termsConditions, TextView termsSummary, TextView title, AppCompatImageView yearlyChecked, TextView yearlyFreeTrial, LinearLayoutCompat yearlyLayout, TextView yearlyPrice) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.discount = discount;
        this.guidelineVertical = guidelineVertical;
        this.introText = introText;
        this.loadingOverlayLayout = loadingOverlayLayout;
        this.monthlyChecked = monthlyChecked;
        this.monthlyFreeTrial = monthlyFreeTrial;
        this.monthlyLayout = monthlyLayout;
        this.monthlyPrice = monthlyPrice;
        this.payButton = payButton;
        this.privacyPolicy = privacyPolicy;
        this.restorePurchase = restorePurchase;
        this.termsConditions = termsConditions;
        this.termsSummary = termsSummary;
        this.title = title;
        this.yearlyChecked = yearlyChecked;
        this.yearlyFreeTrial = yearlyFreeTrial;
        this.yearlyLayout = yearlyLayout;
        this.yearlyPrice = yearlyPrice;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
