/*
 * Horizontal strip at the start of a TextInputLayout holding a start icon button and a prefix text
 * view, with both children's initial state read from the layout's typed attributes. The strip
 * keeps its own visibility in step with which child is showing: setPrefixText and any real change
 * of icon visibility end in updateVisibility, which also calls textInputLayout.u(). The prefix
 * padding is recomputed after each measure pass as well as on icon changes, because it copies
 * values from the edit text's compound padding.
 */
package app.textfield;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.e1_2;
import androidx.appcompat.widget.f0_2;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dratara.survey.cam.R;

import e8.t_2;

import l1.a0_2;

import app.textfield.l_2;

public class PrefixLayout extends LinearLayout
{
    /**
     * Null whenever the text is empty, so updateVisibility can test this field alone while the
     * view itself may still hold an empty string.
     */
    public CharSequence prefixText;
    
    /**
     * The tint list and mode are passed to l_2 each time a non-null drawable is set, so they must
     * already be set before setStartIconDrawable runs.
     */
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    /**
     * Kept so that setStartIconOnClickListener can pass it to l_2.d as well.
     */
    public View.OnLongClickListener startIconLongClickListener;
    
    public final TextView prefixTextView;
    
    public final TextInputLayout textInputLayout;
    
    /**
     * Hides the prefix even when prefixText is set, but only takes effect on the next
     * updateVisibility call.
     */
    public boolean prefixHidden;
    public final CheckableImageButton startIconView;
    
    
    public PrefixLayout(final TextInputLayout textInputLayout, final e1_2 typedArray)
    {
        super(textInputLayout.getContext());
        
        this.textInputLayout = textInputLayout;
        
        // Starts GONE; updateVisibility shows the strip once the icon or the prefix becomes
        // visible.
        setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.START));
            
        startIconView = (CheckableImageButton)
            LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
            
        prefixTextView = new f0_2(getContext(), null);
        
        if (h8.c_2.e(getContext()))
        {
            l1.h_2.g((ViewGroup.MarginLayoutParams) startIconView.getLayoutParams(), 0);
        }
        
        // Null listeners install nothing, but each call still runs l_2.d on the icon before any
        // attribute is applied.
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        
        // Numbers are attribute positions in the typed array.
        if (typedArray.o(62))
        {
            // The tint attributes are read before the drawable attribute, so they are already set
            // when setStartIconDrawable passes them to l_2.a.
            startIconTintList = h8.c_2.b(getContext(), typedArray, 62);
        }
        
        if (typedArray.o(63))
        {
            startIconTintMode = t_2.d(typedArray.j(63, -1), null);
        }
        
        if (typedArray.o(61))
        {
            setStartIconDrawable(typedArray.g(61));
            
            if (typedArray.o(60))
            {
                setStartIconContentDescription(typedArray.n(60));
            }
            
            // Checkability is set only when a drawable attribute exists, and defaults to true when
            // its own attribute is absent.
            startIconView.setCheckable(typedArray.a(59, true));
        }
        
        prefixTextView.setVisibility(View.GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
            
        a0_2.g.f(prefixTextView, 1);
        
        p1.i_2.f(prefixTextView, typedArray.l(55, 0));
            
        if (typedArray.o(56))
        {
            prefixTextView.setTextColor(typedArray.c(56));
        }
        
        // Called before the children are added; empty text leaves prefixText null, so the prefix
        // stays GONE.
        setPrefixText(typedArray.n(54));
        
        addView(startIconView);
        addView(prefixTextView);
    }
    
    
    public void setPrefixText(final CharSequence charSequence)
    {
        // Null and empty text both clear the field, while the view still receives the argument as
        // given.
        prefixText = TextUtils.isEmpty(charSequence) ? null : charSequence;
        
        prefixTextView.setText(charSequence);
        
        updateVisibility();
    }
    
    public void setStartIconContentDescription(final CharSequence charSequence)
    {
        // Compares references: the setter is skipped only when the very same object is already
        // set, so an equal but distinct string is still assigned.
        if (startIconView.getContentDescription() != charSequence)
        {
            startIconView.setContentDescription(charSequence);
        }
    }
    
    public void setStartIconDrawable(final Drawable drawable)
    {
        startIconView.setImageDrawable(drawable);
        
        // With a drawable, l_2.a runs before the icon is made visible and l_2.c after. Removing
        // the drawable hides the icon and clears both listeners and the description.
        if (drawable != null)
        {
            l_2.a(textInputLayout, startIconView,
                startIconTintList, startIconTintMode);
                
            setStartIconVisible(true);
            
            l_2.c(textInputLayout, startIconView, startIconTintList);
        }
        else
        {
            setStartIconVisible(false);
            
            setStartIconOnClickListener(null);
            setStartIconOnLongClickListener(null);
            setStartIconContentDescription(null);
        }
    }
    
    public void setStartIconOnClickListener(final View.OnClickListener onClickListener)
    {
        startIconView.setOnClickListener(onClickListener);
        
        // l_2.d gets the stored long-click listener, not the new click listener, so both setters
        // feed it the same value.
        l_2.d(startIconView, startIconLongClickListener);
    }
    
    public void setStartIconOnLongClickListener(
        final View.OnLongClickListener onLongClickListener)
    {
        startIconLongClickListener = onLongClickListener;
        
        startIconView.setOnLongClickListener(onLongClickListener);
        
        l_2.d(startIconView, onLongClickListener);
    }
    
    public void setStartIconVisible(final boolean shouldBeVisible)
    {
        final boolean visible = (startIconView.getVisibility() == View.VISIBLE);
        
        // Does nothing when the state already matches, e.g. hiding an already GONE icon; an
        // INVISIBLE icon counts as not visible, so showing it still runs the updates.
        if (visible != shouldBeVisible)
        {
            startIconView.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
            
            updatePrefixTextPadding();
            
            updateVisibility();
        }
    }
    
    public void updatePrefixTextPadding()
    {
        final EditText editText = textInputLayout.v;
        
        // Until the layout has an edit text there is nothing to copy padding from, so the prefix
        // padding is left as it is.
        if (editText == null)
        {
            return;
        }
        
        int endPadding = 0;
        
        final boolean isVisible = (startIconView.getVisibility() == View.VISIBLE);
        
        // A visible icon makes the first value 0; a hidden one makes it the value a0_2.e_2.f reads
        // from the edit text.
        if (!isVisible)
        {
            endPadding = a0_2.e_2.f(editText);
        }
        
        // The second and fourth values are the edit text's compound top and bottom padding; the
        // third is a fixed dimension resource.
        a0_2.e_2.k(prefixTextView, endPadding,
            editText.getCompoundPaddingTop(), getContext().getResources()
                .getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
            editText.getCompoundPaddingBottom());
            
    }
    
    public final void updateVisibility()
    {
        // Example: prefix text set, prefixHidden false and icon GONE make the strip VISIBLE;
        // prefixText null with the icon GONE makes the whole strip GONE.
        final int prefixTextVisibility = (prefixText == null || prefixHidden) ? View.GONE : View.VISIBLE;
        final boolean isGone = (startIconView.getVisibility() != View.VISIBLE) && (prefixTextVisibility != View.VISIBLE);
        
        setVisibility(isGone ? View.GONE : View.VISIBLE);
        
        prefixTextView.setVisibility(prefixTextVisibility);
        
        // u() runs on every call, whether or not any visibility actually changed.
        textInputLayout.u();
    }
    
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Padding is refreshed after every measure because the edit text's compound padding it
        // copies can differ from one layout pass to the next.
        updatePrefixTextPadding();
    }
}
