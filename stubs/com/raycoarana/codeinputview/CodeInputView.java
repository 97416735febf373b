// Stands in for raycoarana CodeInputView (not served): a digits-only field that collects a code
// of length_of_code digits (6 unless set); t holds the code listeners, and x and y are the
// animations run when J (animate on complete) is set.
package com.raycoarana.codeinputview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class CodeInputView extends EditText {
    public final List<Object> t = new ArrayList<>();
    public boolean J;
    public final Animator x;
    public final Animator y;

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int length = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "length_of_code", 6);
        J = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "animate_on_complete", false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        x = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.1f, 1f).setDuration(300);
        y = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.1f, 1f).setDuration(300);
    }

    public String getCode() {
        return getText().toString();
    }
}
