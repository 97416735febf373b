/*
 * Gives typed access to the eleven child views of the view_scheduled_message layout. These are
 * text views, several LinearLayout containers and a RecyclerView. Both inflate overloads go
 * through bind, which checks each ID in turn and passes the views it finds to the private
 * constructor. getRoot returns the LinearLayout root. A missing view ends bind with a
 * NullPointerException that names its ID.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewScheduledMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    /**
     * date and time hold LinearLayouts. tvDate and tvTime are separate TextView fields, each bound
     * from its own ID.
     */
    @NonNull
    public final LinearLayout date;

    @NonNull
    public final TextView delete;

    @NonNull
    public final LinearLayout llDateContainer;

    @NonNull
    public final LinearLayout llTimeContainer;

    @NonNull
    public final LinearLayout normal;

    @NonNull
    public final TextView ok;

    /**
     * Bound only as a view. Nothing in this class sets an adapter or a layout manager on it.
     */
    @NonNull
    public final RecyclerView rvSchedule;

    @NonNull
    public final LinearLayout time;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTime;

    /**
     * Called only from bind, with each argument already null-checked, so all eleven public fields
     * are non-null and never change.
     */
    private ViewScheduledMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
            @NonNull LinearLayout date, @NonNull TextView delete,
            @NonNull LinearLayout llDateContainer, @NonNull LinearLayout llTimeContainer,
            @NonNull LinearLayout normal, @NonNull TextView ok, @NonNull RecyclerView rvSchedule,
            @NonNull LinearLayout time, @NonNull TextView tvDate, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.date = date;
        this.delete = delete;
        this.llDateContainer = llDateContainer;
        this.llTimeContainer = llTimeContainer;
        this.normal = normal;
        this.ok = ok;
        this.rvSchedule = rvSchedule;
        this.time = time;
        this.tvDate = tvDate;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes are not turned into LayoutParams. The caller
     * adds getRoot() to a hierarchy itself.
     */
    @NonNull
    public static ViewScheduledMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * inflate is told not to attach, so it returns the layout root for bind. The manual addView
     * then requires a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static ViewScheduledMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_scheduled_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewScheduledMessageBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up. Example: if both ok and tv_time are absent, the
        // lookups from cancel through normal pass, the break happens at ok, and only ok is named
        // in the exception.
        int id;
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewFinder.find(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.date;
            LinearLayout date = ViewFinder.find(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.delete;
            TextView delete = ViewFinder.find(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.ll_date_container;
            LinearLayout llDateContainer = ViewFinder.find(rootView, id);
            if (llDateContainer == null) {
                break missingId;
            }

            id = R.id.ll_time_container;
            LinearLayout llTimeContainer = ViewFinder.find(rootView, id);
            if (llTimeContainer == null) {
                break missingId;
            }

            id = R.id.normal;
            LinearLayout normal = ViewFinder.find(rootView, id);
            if (normal == null) {
                break missingId;
            }

            id = R.id.ok;
            TextView ok = ViewFinder.find(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.rv_schedule;
            RecyclerView rvSchedule = ViewFinder.find(rootView, id);
            if (rvSchedule == null) {
                break missingId;
            }

            id = R.id.time;
            LinearLayout time = ViewFinder.find(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewFinder.find(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewFinder.find(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Reached only when no lookup broke out. The root cast throws ClassCastException for a
            // root that is not a LinearLayout.
            return new ViewScheduledMessageBinding((LinearLayout) rootView, cancel, date, delete,
                    llDateContainer, llTimeContainer, normal, ok, rvSchedule, time, tvDate, tvTime);
        }
        // getResourceName turns the numeric id into its full name, such as package:id/ok, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
