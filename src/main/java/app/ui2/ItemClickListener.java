/*
 * Forwards a view click to one of two receivers, picked by type. Type 0 calls a title bar button
 * listener with the button info and its position. Any other type reports a template click, with
 * its position and the view, to the template adapter.
 */
package app.ui2;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;

import xyz.fenvaria.messenger.adapter.TemplateAdapter;
import xyz.fenvaria.messenger.shared.data.model.Template;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;
    /**
     * Passed unchanged to whichever receiver type selects.
     */
    public final int position;

    public ItemClickListener(Object target, Object extra, int position, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                TitleBar.OnButtonClickListener actionListener = (TitleBar.OnButtonClickListener) this.target;
                TitleBar.TitleButtonInfo buttonInfo = (TitleBar.TitleButtonInfo) this.extra;
                int position = this.position;



                actionListener.onClick(view, buttonInfo, position);

                return;

            default:
                TemplateAdapter.onTemplateClick((TemplateAdapter) this.target, (Template) this.extra, this.position, view);
                return;
        }
    }
}
