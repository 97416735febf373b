/*
 * Lists online apps as footer shortcuts, each showing an OnlineApp's icon resource and label. A
 * tap opens the app's url in WebViewActivity and logs an analytics event. A long press opens a
 * remove menu, and RemoveFooterItemListener handles the choice using the row's position. Both
 * paths do nothing unless listener is set, and both cast it to SocialFooterListener to reach its
 * host.
 */
package app.usage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.welvelix.message.R;
import com.welvelix.social.main.ui.activity.WebViewActivity;

import java.util.List;

import app.social.OnlineAppController;
import app.social.ui.SocialFooterListener;

import model.OnlineApp;

public class FooterAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<OnlineApp> items;
    /**
     * Set from outside; while it is null, taps are ignored and removal does nothing.
     */
    public FooterClickListener listener;

    /**
     * Declares no methods. The code only ever uses an instance by casting it to
     * SocialFooterListener, so any other implementation throws ClassCastException on a tap or a
     * remove.
     */
    public interface FooterClickListener {
    }

    public FooterAdapter(Context context, List<OnlineApp> items) {
        this.context = context;
        // The list is kept by reference; RemoveFooterItemListener later replaces items wholesale
        // on the host's footer adapter.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer_online_app, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((FooterViewHolder) holder).icon.setImageResource(items.get(position).iconResId);
        ((FooterViewHolder) holder).text.setText(items.get(position).label);
    }

    @Override
    public int getItemCount() {
        // items must be non-null, or this throws.
        return items.size();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public ImageView icon;
        public TextView text;

        public FooterViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_footer_container);
            icon = itemView.findViewById(R.id.iv_social_icon);
            text = itemView.findViewById(R.id.tv_social_text);
            container.setOnClickListener(this);
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The remove menu appears only when the controller reports more than one
                    // online app, so the last one can't be removed. Returning false otherwise
                    // leaves the long press unconsumed.
                    if (OnlineAppController.getInstance().getOnlineApps(context).size() > 1) {
                        // The position is captured now and fixed inside the listener, so it names
                        // the row as it was when the menu opened.
                        int adapterPosition = getAdapterPosition();
                        PopupMenu popupMenu = new PopupMenu(context, v);
                        popupMenu.getMenuInflater().inflate(R.menu.pop_menu, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new RemoveFooterItemListener(FooterAdapter.this, adapterPosition));
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_footer_container) {
                if (listener == null ||
                        getAdapterPosition() < 0 || getAdapterPosition() >= getItemCount()) {
                    return;
                }
                SocialFooterListener footerListener = (SocialFooterListener) listener;
                OnlineApp app = items.get(getAdapterPosition());
                if (app != null) {
                    // The activity is started from the host's context, not from this adapter's
                    // context.
                    Intent intent = new Intent(footerListener.host.context, WebViewActivity.class);
                    // The url and the label are sent as the "url" and "name" extras.
                    intent.putExtra("url", app.url);
                    intent.putExtra("name", app.label);
                    footerListener.host.context.startActivity(intent);
                    Analytics.getInstance().logEvent("open_lite_app_main", null);
                }
            }
        }

    }
}
