/*
 * Holds a list of Items and shows their titles either in an AlertDialog list or in a
 * ListPopupWindow anchored to the given view; both paths map the clicked position back into items
 * and call onItemClickListener. Callers set items, and optionally gravity and the listener, before
 * calling a show method.
 */
package com.welvelix.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/**
 * A menu of items anchored to a view, shown either as a list dialog or as a popup window.
 */
public class ActionPopup {

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

    public static class Item {
        public final int id;
        public final String title;

        public Item(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private final Context context;
    private final View anchor;
    /**
     * Passed to setDropDownGravity; only the popup window path uses it.
     */
    public int gravity;
    public boolean usePopupWindow = true;
    /**
     * Must be non-null before a show method, since titles() calls size(); click positions index
     * this same list, so it should not change while a menu is open.
     */
    public List<Item> items;
    public OnItemClickListener onItemClickListener;

    public ActionPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    /**
     * Titles are copied in list order, so a clicked index equals the item's index in items.
     */
    private String[] titles() {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        return titles;
    }

    /**
     * Without a listener a click only closes the menu.
     */
    private void onItemClicked(int which) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(items.get(which));
        }
    }

    public void showListDialog() {
        new AlertDialog.Builder(context).setItems(titles(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener sees the item.
                dialog.dismiss();
                onItemClicked(which);
            }
        }).show();
    }

    public void showPopupWindow() {
        final ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles()));
        popup.setAnchorView(anchor);
        popup.setDropDownGravity(gravity);
        // Modal, so the popup takes focus and a touch outside dismisses it instead of reaching the
        // views below.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // As in the dialog path, the popup closes before the listener runs.
                popup.dismiss();
                onItemClicked(position);
            }
        });
        popup.show();
    }
}
