/*
 * Builds a three-field form in code (MMSC, proxy, port) with a save button. Saving requires a
 * non-empty MMSC. The trimmed values go to MmsApnConfig.saveApn, MmsSettings is then told to
 * refresh, and only after that does the activity return RESULT_OK and finish. Proxy and port may
 * be left empty and are passed on as empty strings.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvelix.core.MmsApnConfig;
import com.welvelix.message.R;

import xyz.fenvaria.messenger.shared.data.MmsSettings;

/**
 * Lets the user enter the MMS APN (MMSC, proxy, port). Saving an MMSC ends with RESULT_OK, which
 * the messaging settings take as "MMS can be turned on".
 */
public class MmsApnSettingActivity extends Activity {
    private EditText mmscView;
    private EditText proxyView;
    private EditText portView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dialog_title_set_mms_apn_tip);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels: on a screen with density 2.0 the padding is 32 px, and the
        // cast drops any fraction, so density 1.5 gives 24.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        mmscView = addField(layout, R.string.mmsc_url, InputType.TYPE_TEXT_VARIATION_URI);
        proxyView = addField(layout, R.string.mms_proxy, InputType.TYPE_TEXT_VARIATION_URI);
        portView = addField(layout, R.string.mms_port, InputType.TYPE_CLASS_NUMBER);

        Button saveButton = new Button(this);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mmsc = mmscView.getText().toString().trim();
                // An empty or whitespace-only MMSC keeps the screen open with an error on the
                // field, so the caller never receives RESULT_OK without an MMSC.
                if (TextUtils.isEmpty(mmsc)) {
                    mmscView.setError(getString(R.string.mmsc_url));
                    return;
                }
                MmsApnConfig.saveApn(MmsApnSettingActivity.this, mmsc,
                        proxyView.getText().toString().trim(), portView.getText().toString().trim());
                // The order is save, then refresh, then set the result, so the caller sees
                // RESULT_OK only after both of the first two calls have returned.
                MmsSettings.INSTANCE.forceUpdate(MmsApnSettingActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(saveButton);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, int hintRes, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hintRes);
        // Number fields keep TYPE_CLASS_NUMBER alone. A URI variation is meaningless without a
        // class, so it is combined with TYPE_CLASS_TEXT, which gives a text keyboard with a URI
        // layout.
        editText.setInputType(inputType == InputType.TYPE_CLASS_NUMBER ? inputType : InputType.TYPE_CLASS_TEXT | inputType);
        editText.setSingleLine(true);
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }
}
