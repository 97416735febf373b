/*
 * Gives typed access to the view_record_audio layout. inflate inflates the layout and calls bind,
 * which finds the record button and two text views by ID and builds the binding around the
 * LinearLayout root. A missing ID ends bind with a NullPointerException that names it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewRecordAudioBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FloatingActionButton record;

    @NonNull
    public final TextView recordTimeText;

    @NonNull
    public final TextView tvAudioNotice;

    private ViewRecordAudioBinding(@NonNull LinearLayout rootView,
            @NonNull FloatingActionButton record, @NonNull TextView recordTimeText,
            @NonNull TextView tvAudioNotice) {
        this.rootView = rootView;
        this.record = record;
        this.recordTimeText = recordTimeText;
        this.tvAudioNotice = tvAudioNotice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout attributes are not turned into LayoutParams
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater gets false for attaching so that it returns the inflated root itself.
     * Attaching is done afterwards by addView, which needs a non-null parent when attachToParent
     * is true.
     */
    @NonNull
    public static ViewRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_record_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRecordAudioBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. After a break it names the first of record,
        // record_time_text and tv_audio_notice that was not found.
        int id;
        missingId: {
            id = R.id.record;
            FloatingActionButton record = ViewFinder.find(rootView, id);
            if (record == null) {
                break missingId;
            }

            id = R.id.record_time_text;
            TextView recordTimeText = ViewFinder.find(rootView, id);
            if (recordTimeText == null) {
                break missingId;
            }

            id = R.id.tv_audio_notice;
            TextView tvAudioNotice = ViewFinder.find(rootView, id);
            if (tvAudioNotice == null) {
                break missingId;
            }

            // Runs only when all three views were found. The cast fails with ClassCastException if
            // rootView is not a LinearLayout.
            return new ViewRecordAudioBinding((LinearLayout) rootView, record, recordTimeText,
                    tvAudioNotice);
        }
        // The message ends with the full resource name of the missing view, for example
        // package:id/record when record is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
