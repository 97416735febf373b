/*
 * Shows quick-response templates as plain text rows built in code, one TextView each. The list is
 * the caller's own, so its changes show up after the usual notify call. A tap is handed to
 * ItemClickListener with the template and its position, and a long press calls
 * onTemplateLongClicked directly.
 */
package xyz.fenvaria.messenger.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui2.ItemClickListener;
import xyz.fenvaria.messenger.shared.data.model.Template;

/**
 * The quick responses of TemplateManagerView, one text row each: a tap hands the template to the
 * listener, a long press asks it to offer deleting the template.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
    public interface OnTemplateListener {
        void onTemplateClicked(Template template);

        void onTemplateLongClicked(Template template);
    }

    /**
     * Held by reference, never copied: getItemCount and onBindViewHolder read the caller's list as
     * it is at that moment.
     */
    private final List<Template> mTemplates;
    private final OnTemplateListener mListener;

    public TemplateAdapter(List<Template> templates, OnTemplateListener listener) {
        this.mTemplates = templates;
        this.mListener = listener;
    }

    /** A template row was tapped. */
    public static void onTemplateClick(TemplateAdapter adapter, Template template, int position, View view) {
        adapter.mListener.onTemplateClicked(template);
    }

    @Override
    public int getItemCount() {
        return mTemplates.size();
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Padding is 16dp turned into pixels and truncated by the cast: at density 2.625 that is
        // 42 px left and right and 21 px top and bottom.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        // The size is in sp, so it follows the user's font scale.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Each row spans the list's width, and its height wraps the text.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TemplateViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        Template template = mTemplates.get(position);
        holder.text.setText(template.getText());
        holder.text.setOnClickListener(new ItemClickListener(this, template, position, 1));
        // Returning true consumes the long press, so the row's click listener does not also fire
        // when the finger lifts.
        holder.text.setOnLongClickListener(v -> {
            mListener.onTemplateLongClicked(template);
            return true;
        });
    }

    /**
     * The row view is the TextView itself; the holder only keeps a typed reference to it.
     */
    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TemplateViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
