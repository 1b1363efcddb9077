package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of fragment_ad_partner, written as Android's Gradle plugin would generate it, in
 * the package and under the name AdPartnerFragment gives it; the fragment checks the layout's views
 * itself and builds it from them (ad_toolbar is `toolbar`).
 */
public final class AdPartnerBinding {
    private final ConstraintLayout rootView;
    public final TextView adLabel;
    public final Toolbar toolbar;
    public final Button firstButton;
    public final TextView paidContentNotice;
    public final ImageView promoPhoto;
    public final ScrollView scrollView;
    public final Button secondButton;
    public final TextView text;
    public final TextView title;

    public AdPartnerBinding(ConstraintLayout rootView, TextView adLabel, Toolbar toolbar,
            Button firstButton, TextView paidContentNotice, ImageView promoPhoto, ScrollView scrollView,
            Button secondButton, TextView text, TextView title) {
        this.rootView = rootView;
        this.adLabel = adLabel;
        this.toolbar = toolbar;
        this.firstButton = firstButton;
        this.paidContentNotice = paidContentNotice;
        this.promoPhoto = promoPhoto;
        this.scrollView = scrollView;
        this.secondButton = secondButton;
        this.text = text;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
