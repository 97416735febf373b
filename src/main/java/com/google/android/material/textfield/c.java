/*
 * Routes a view click by type on a captured target. Type 2 returns a TitleBar to its view mode.
 * Type 3 puts the auto-reply settings screen into edit mode. Type 4 asks the upgrade screen's
 * presenter to restore the license. Any other type reports the add row to the auto-reply adapter's
 * listener. Each case casts the target, so the type fixes which object it must be.
 */
package com.google.android.material.textfield;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.ui.activity.AutoReplySettingsActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import app.background.AutoReplyMessageAdapter;

/**
 * Click handler shared by several screens; type selects the action on the captured target.
 */
public final class c implements View.OnClickListener {

    public final int type;
    public final Object target;

    public c(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 2:
                // The search bar's exit button goes back to the plain title.
                ((TitleBar) this.target).setTitleMode(TitleBar.TitleMode.View);
                break;
            case 3:
                // The edit icon enters edit mode of the auto-reply message list.
                ((AutoReplySettingsActivity) this.target).refreshEditState(false);
                break;
            case 4:
                // "Restore purchase": the license is refreshed from the store on the user's request.
                ((ProLicenseUpgradeActivity) this.target).getPresenter().restoreLicense(false);
                break;
            default:
                // The "add" row at the end of the auto-reply message list.
                ((AutoReplyMessageAdapter) this.target).listener.onAddMessage();
                break;
        }
    }
}
