// Stands in for the country picker the code names com.hbb20.CountryOrAreaCodePicker (not in the
// served ccp 2.7.3): hands on to the served CountryCodePicker.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;

public class CountryOrAreaCodePicker extends CountryCodePicker {
    public CountryOrAreaCodePicker(Context context) {
        super(context);
    }

    public CountryOrAreaCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountryOrAreaCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
