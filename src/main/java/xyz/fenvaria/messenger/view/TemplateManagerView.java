/*
 * A vertical list of the stored templates. The view fills a list it owns from DataSource, hands
 * that same list to TemplateAdapter, and receives the adapter's tap and long-press callbacks. A
 * tap passes the template text to the registered listener. A long press opens a dialog whose
 * Delete action removes the template from DataSource and calls loadTemplates again, so after a
 * delete the list matches the store.
 */
package xyz.fenvaria.messenger.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ItemDialogClickListener;
import elbero.SimpleDialogClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.TemplateAdapter;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Template;

/**
 * The list of saved quick responses shown beside the message entry: a tap hands the text to the
 * listener (the entry), a long press offers to delete the template.
 */
public class TemplateManagerView extends RecyclerView implements TemplateAdapter.OnTemplateListener {
    public interface OnTemplateSelectedListener {
        void onTemplateSelected(String text);
    }

    /**
     * This exact list instance is given to the adapter in the constructor, so loadTemplates
     * refills it in place instead of assigning a new list.
     */
    private final List<Template> mTemplates = new ArrayList<>();
    private OnTemplateSelectedListener mListener;

    public TemplateManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new TemplateAdapter(mTemplates, this));
        // Must run after setAdapter, since loadTemplates calls getAdapter(), which returns null
        // until an adapter is set.
        loadTemplates();
    }

    public void setOnTemplateSelectedListener(OnTemplateSelectedListener listener) {
        mListener = listener;
    }

    /** Reads the templates again, in their stored order. */
    @SuppressWarnings("NotifyDataSetChanged")
    public void loadTemplates() {
        mTemplates.clear();
        mTemplates.addAll(DataSource.INSTANCE.getTemplatesAsList(getContext()));
        // The whole list has been replaced, so one full change notification is sent instead of
        // per-item ones.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onTemplateClicked(Template template) {
        // With no listener set, or a template without text, the tap does nothing.
        if (mListener != null && template.getText() != null) {
            mListener.onTemplateSelected(template.getText());
        }
    }

    @Override
    public void onTemplateLongClicked(Template template) {
        // The dialog shows the template text as its message; the positive button carries this view
        // and the template, which is what the delete handler receives.
        new AlertDialog.Builder(getContext())
                .setMessage(template.getText())
                .setPositiveButton(R.string.delete, new ItemDialogClickListener(this, template, 2))
                .setNegativeButton(R.string.cancel, SimpleDialogClickListener.TEMPLATE_CLICK_LISTENER)
                .show();
    }

    /** Delete in the long-press dialog: the template is removed and the list read again. */
    public static void onTemplateDialogClick(TemplateManagerView view, Template template, DialogInterface dialog, int which) {
        // Deleting by id and then rereading the store, rather than removing the item from the
        // list, keeps the list in the stored order.
        DataSource.INSTANCE.deleteTemplate(view.getContext(), template.getId());
        view.loadTemplates();
    }

    /** Cancel in the long-press dialog: it only closes. */
    public static void onTemplateDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
