/*
 * Adapter for recipient chips that shows suggestions with this app's dropdown row layout, and
 * passes a preferred cap of ten results plus a further mode argument to BaseRecipientAdapter.
 */
package com.android.mms.ui;

import android.content.Context;

import com.android.ex.chips.BaseRecipientAdapter;
import com.welvelix.message.R;

/**
 * Adapter class used when telephony specific header suggestions is expected.
 */
public class ChipsRecipientAdapter extends BaseRecipientAdapter {
    private static final int DEFAULT_PREFERRED_MAX_RESULT_COUNT = 10;

    public ChipsRecipientAdapter(Context context) {
        super(context, DEFAULT_PREFERRED_MAX_RESULT_COUNT, 1);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.mms_chips_recipient_dropdown_item;
    }
}
