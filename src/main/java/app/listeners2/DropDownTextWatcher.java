/*
 * Closes the fragment's autocomplete suggestion list whenever its text changes; the before and
 * after callbacks do nothing.
 */
package app.listeners2;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class DropDownTextWatcher implements TextWatcher
{
    
    public final CameraFragment fragment;

    public DropDownTextWatcher(CameraFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) 
    {
    
    }
    
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        // Throws NullPointerException labelled s if the platform passes null text, before the
        // dropdown is touched.
        Intrinsics.checkNotNullParameter(text, "s");
        
        
        // Runs once per edit, after the new text is in place.
        fragment.getAutocomplete().dismissDropDown();
    }
    
    @Override
    public void afterTextChanged(Editable editable)
    {
    
    }
}
