/*
 * Provides a dialog fragment base whose show and dismiss calls go through a
 * DialogShowDismissDelegate. When a host fragment implements DialogShowDismissHost, the tag used
 * for showing is remembered for a later dismissal. The Builder assembles an AlertDialog from a
 * custom layout: a text or image title area, a body taken from a message, a custom view or an item
 * list, an optional bottom comment, and standard buttons. ItemListAdapter renders ListItem rows
 * with radio buttons or checkboxes according to ListChoiceMode. HostedDialogFragment gives the
 * same activity-based show and dismiss calls to a fragment typed to its host activity.
 */
package com.welvelix.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.message.R;

import app.ui.listener.DialogShowDismissDelegate;
import app.ui.listener.DialogItemClickListener;
import app.ui.listener.DialogShowListener;

import com.welvelix.common.activity.DialogShowDismissHost;

import androidx.core.content.ContextCompat;

import androidx.appcompat.content.res.AppCompatResources;

import theme.ThemeUtils;

import app.service.AppUtils;
import app.service.DensityUtils;

import java.util.List;

/**
 * DialogFragment that can be shown and dismissed safely.
 */
@SuppressWarnings("all")
public class ThinkDialogFragment extends NoFrameDialogFragment {
    /**
     * Built around this fragment; it also holds the tag remembered by showSafely(Fragment) for
     * dismissSafely(Fragment).
     */
    private final DialogShowDismissDelegate mDialogShowDismissDelegate = new DialogShowDismissDelegate(this);

    /**
     * The activity-based path is handled entirely by the delegate.
     */
    public void dismissSafely(FragmentActivity activity) {
        mDialogShowDismissDelegate.dismissDialog(activity);
    }

    public void showSafely(FragmentActivity activity, String tag) {
        mDialogShowDismissDelegate.showDialog(activity, tag);
    }

    /**
     * A null fragment does nothing. Otherwise the dialog is first dismissed by the remembered tag
     * through a DialogShowDismissHost, and the tag is cleared so a later call won't dismiss that tag
     * again. dismissAllowingStateLoss then runs for any non-null fragment, so this also works
     * after the state has been saved.
     */
    public void dismissSafely(Fragment fragment) {
        DialogShowDismissDelegate delegate = mDialogShowDismissDelegate;
        if (fragment != null) {
            if (fragment instanceof DialogShowDismissHost) {
                String showingTag = delegate.pendingTag;
                if (showingTag != null) {
                    ((DialogShowDismissHost) fragment).dismissDialogFragmentSafely(showingTag);
                    delegate.pendingTag = null;
                }
            }
            // Runs even when no tag was remembered; allowing state loss avoids the exception a
            // plain dismiss throws after the state has been saved.
            delegate.fragment.dismissAllowingStateLoss();
        }
    }

    public void showSafely(Fragment fragment, String tag) {
        DialogShowDismissDelegate delegate = mDialogShowDismissDelegate;
        if (fragment != null) {
            // Through a DialogShowDismissHost, an existing dialog with the same tag is dismissed
            // first so two never stack, and the tag is remembered for dismissSafely(Fragment). A
            // null fragment shows nothing.
            if (fragment instanceof DialogShowDismissHost) {
                DialogShowDismissHost host = (DialogShowDismissHost) fragment;
                // Dismiss the dialog with the same tag before showing it again
                if (host.isDialogFragmentShowing(tag)) {
                    DialogShowDismissDelegate.LOG.debug("hasShownOrWillShowWhenOnResume, dismiss first, tag:" + tag);
                    host.dismissDialogFragmentSafely(tag);
                }
                host.showDialogFragmentSafely(delegate.fragment, tag);
                delegate.pendingTag = tag;
            } else {
                // Without a host, showNow commits into the fragment's child manager right away and
                // no tag is remembered, so dismissSafely(Fragment) later only calls
                // dismissAllowingStateLoss.
                delegate.fragment.showNow(fragment.getChildFragmentManager(), tag);
            }
        }
    }

    /**
     * Uses the same delegate-based show and dismiss as the outer class, for dialogs that need
     * their activity typed as HOST_ACTIVITY.
     */
    public static class HostedDialogFragment<HOST_ACTIVITY extends FragmentActivity>
            extends NoFrameDialogFragment {
        private final DialogShowDismissDelegate mDialogShowDismissDelegate = new DialogShowDismissDelegate(this);

        public HOST_ACTIVITY getHostActivity() {
            // The cast is unchecked beyond FragmentActivity. An activity of another type fails at the caller's
            // assignment, and a detached fragment returns null.
            return (HOST_ACTIVITY) getActivity();
        }

        public void dismissSafely(FragmentActivity activity) {
            mDialogShowDismissDelegate.dismissDialog(activity);
        }

        public void showSafely(FragmentActivity activity, String tag) {
            mDialogShowDismissDelegate.showDialog(activity, tag);
        }
    }

    /**
     * Values set through the setters take effect only in create, so the setters can be called in
     * any order; each create call inflates a fresh layout.
     */
    public static class Builder {
        public final Context context;
        public ItemListAdapter adapter;
        public CharSequence title;
        public CharSequence message;
        public int titleBgColor;
        public final int messageColor;
        public CharSequence messageText;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener extraListener;
        public Drawable iconDrawable;
        /**
         * Zero means the title block is shown; any nonzero value hides it.
         */
        public int hideTitle;
        public boolean hasPositiveButton;
        public List<ListItem> items;
        public ItemImageBinder itemBinder;
        public View customView;
        public int customViewRes;
        public ContentViewCallback contentCallback;
        public ImageTitleSize imageTitleSize; // 默认标题的高度

        public Builder(Context context) {
            this.title = null;
            this.message = null;

            this.imageTitleSize = ImageTitleSize.NORMAL;
            this.messageText = null;
            this.positiveText = null;
            this.negativeText = null;
            this.hideTitle = 0;

            this.context = context;
            // Colors are resolved once from the context here, not again in create.
            titleBgColor = ContextCompat.getColor(this.context, ThemeUtils.getResourceIdFromAttr(context, R.attr.colorThDialogTitleBgPrimary, R.color.th_primary));
            messageColor = ContextCompat.getColor(this.context, R.color.th_text_gray);
        }

        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // A button is added only when its text was set; a listener without text is dropped.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }

            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }

            boolean isHideTitle = (hideTitle != 0);
            // The AlertDialog exists before the content is inflated, so the item click and show
            // listeners below can be given it.
            final AlertDialog dialog = builder.create();
            final View content = View.inflate(context, R.layout.th_alert_dialog, null);
            final FrameLayout titleArea = content.findViewById(R.id.v_title_area);

            View customContent;
            final TextView customMessageView;

            // 设置标题相关的
            boolean isImageTitle = false;
            // Hiding the title hides both the title area and the second title row, and it skips
            // the custom title layout, image and title text entirely.
            if (isHideTitle) {
                titleArea.setVisibility(View.GONE);
                content.findViewById(R.id.v_title_and_icon_2).setVisibility(View.GONE);
            } else {
                if (customViewRes != 0) {
                    // inflate with a parent attaches the layout to titleArea and returns titleArea
                    // itself, so the callback receives the title area rather than the inflated
                    // root.
                    customContent = LayoutInflater.from(context).inflate(customViewRes, titleArea);
                    if (contentCallback != null) {
                        contentCallback.onContentCreated(customContent);
                    }
                }
                // 设置是否是图片标题
                if (iconDrawable != null) {
                    ImageView imageTitleView = content.findViewById(R.id.iv_image_title);
                    imageTitleView.setVisibility(View.VISIBLE);
                    imageTitleView.setImageDrawable(iconDrawable);
                    // An animated drawable would stay on its first frame unless it is started
                    // here.
                    if (iconDrawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) iconDrawable).start();
                    }
                    isImageTitle = true;
                }
                // 图片标题, 设置标题区高度
                if (isImageTitle) {
                    // BIG and NORMAL select different dimension resources for the title area
                    // height; the colored background is applied only to image titles.
                    if (imageTitleSize == ImageTitleSize.BIG) {
                        ViewGroup.LayoutParams layoutParams = titleArea.getLayoutParams();
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.th_image_title_area_big_height);
                        titleArea.setLayoutParams(layoutParams);
                    } else if (imageTitleSize == ImageTitleSize.NORMAL) {
                        ViewGroup.LayoutParams layoutParams = titleArea.getLayoutParams();
                        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.th_image_title_area_normal_height);
                        titleArea.setLayoutParams(layoutParams);
                    }

                    titleArea.setBackgroundColor(titleBgColor);
                }

                ImageView iconView;
                TextView titleView;
                // An image title puts the text row below the image; a plain title uses the first
                // row, and only one of the two rows is visible.
                if (isImageTitle) {
                    iconView = content.findViewById(R.id.iv_title_icon_2);
                    titleView = content.findViewById(R.id.tv_title_2);
                    content.findViewById(R.id.v_title_and_icon_1).setVisibility(View.GONE);
                    content.findViewById(R.id.v_title_and_icon_2).setVisibility(View.VISIBLE);
                } else {
                    iconView = content.findViewById(R.id.iv_title_icon);
                    titleView = content.findViewById(R.id.tv_title);
                    content.findViewById(R.id.v_title_and_icon_1).setVisibility(View.VISIBLE);
                    content.findViewById(R.id.v_title_and_icon_2).setVisibility(View.GONE);
                }


                // 设置标题
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }

                // Because the icon view is hidden here, the check below depends only on whether
                // the title text was empty; then an image title keeps its area for the image while
                // a plain title removes the area.
                iconView.setVisibility(View.GONE);
                // 都没有标题, 直接隐藏title区域
                if (titleView.getVisibility() == View.GONE && iconView.getVisibility() == View.GONE) {
                    titleArea.setVisibility(isImageTitle ? View.VISIBLE : View.GONE);
                    content.findViewById(R.id.v_title_and_icon_2).setVisibility(View.GONE);
                }
            }

            // 设置消息相关
            if (isImageTitle) {
                // The message view follows the same choice: image titles use the second message
                // view, plain titles the first.
                customMessageView = content.findViewById(R.id.tv_message_2);
                content.findViewById(R.id.tv_message).setVisibility(View.GONE);
            } else {
                customMessageView = content.findViewById(R.id.tv_message);
                content.findViewById(R.id.tv_message_2).setVisibility(View.GONE);
            }
            customMessageView.setVisibility(View.VISIBLE);
            // 没有标题, 设置消息顶部边距为DensityUtils.dpToPx(20)
            if (titleArea.getVisibility() == View.GONE && content.findViewById(R.id.v_title_and_icon_2).getVisibility() == View.GONE) {
                // With no visible title of either kind the message would sit against the top edge,
                // so it gets a 20 dp top margin.
                AppUtils.setMargins2(customMessageView, 0, DensityUtils.dpToPx(20.0F), 0, 0);
            }
            ListView listView = null;
            // Only one body is used, in this order: messageText, then customView, then items; with
            // none of them the message view is simply hidden.
            if (messageText != null) {
                customMessageView.setText(messageText);
            } else if (customView != null) {
                customMessageView.setVisibility(View.GONE);
                LinearLayout contentLayout = content.findViewById(R.id.ll_content);
                // Clears whatever the layout put in the content container before the custom view
                // is added.
                contentLayout.removeAllViews();
                contentLayout.addView(customView);
            } else {
                if (items != null) {
                    customMessageView.setVisibility(View.GONE);
                    // 设置列表
                    listView = content.findViewById(R.id.lv_list);
                    listView.setVisibility(View.VISIBLE);
                    // The list always uses OnlyList, so rows show no radio buttons or checkboxes;
                    // the click listener receives this builder and the dialog.
                    adapter = new ItemListAdapter(items, ListChoiceMode.OnlyList, itemBinder);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new DialogItemClickListener(this, dialog));
                } else {
                    customMessageView.setVisibility(View.GONE);
                }
            }

            // 设置底部文字
            if (message != null) {
                // The bottom comment is independent of the body and appears only when the layout
                // contains a tv_comment view.
                TextView commentView = (TextView) content.findViewById(R.id.tv_comment);
                if (commentView != null) {
                    commentView.setVisibility(View.VISIBLE);
                    commentView.setText(message);
                }
            }

            if (listView != null) {
                // A divider height of 0 removes the ListView's separators between rows.
                listView.setDividerHeight(0);
            }

            // Zero spacing lets the custom layout fill the dialog without the padding AlertDialog
            // adds around a set view.
            dialog.setView(content, 0, 0, 0, 0);
            dialog.setOnShowListener(new DialogShowListener(this, dialog));
            return dialog;
        }

        public Builder setImageRes(int imageRes) {
            this.iconDrawable = AppCompatResources.getDrawable(this.context, imageRes);
            return this;
        }

        /**
         * Same as setImageRes; a non-null drawable makes create use the image-title layout.
         */
        public Builder setImageTitle(int imageRes) {
            return setImageRes(imageRes);
        }

        /**
         * The string is resolved immediately and becomes the body text, not the bottom comment
         * held in message.
         */
        public Builder setMessage(int messageId) {
            this.messageText = this.context.getString(messageId);
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            this.negativeText = this.context.getString(textRes);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            this.positiveText = this.context.getString(textRes);
            this.positiveListener = listener;
            this.hasPositiveButton = true;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.messageText = message;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.title = this.context.getString(titleRes);
            return this;
        }

        public Builder setTitleVisibility(int visibility) {
            // VISIBLE maps to 0 and keeps the title; GONE and INVISIBLE keep their nonzero
            // constants, so create hides the title for both.
            this.hideTitle = visibility == View.VISIBLE ? 0 : visibility;
            return this;
        }

        public Builder setView(View view) {
            this.customView = view;
            return this;
        }

        /**
         * The listener is stored apart from the adapter; create does not attach it to the ListView
         * itself.
         */
        public Builder setItems(List<ListItem> items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.extraListener = listener;
            return this;
        }

        public interface ContentViewCallback {
            void onContentCreated(View customContent);
        }
    }

    // 图片标题的高度
    public enum ImageTitleSize {
        NORMAL,
        BIG
    }

    /**
     * Builder.create always passes OnlyList to its adapter.
     */
    public enum ListChoiceMode {

        /**
         * List only. No radio buttons or checkboxes.
         */
        OnlyList,

        /**
         * One choice. Show radio buttons.
         */
        SingleChoice,

        /**
         * More than one choices. Show checkboxes.
         */
        MultipleChoice,
    }

    public interface ItemImageBinder {
        void bind(ImageView imageView, ListItem item, int position);
    }

    /**
     * checked sets the radio button or checkbox in SingleChoice and MultipleChoice modes; label
     * becomes the row title.
     */
    public static class ListItem {
        public boolean checked;
        public CharSequence label;

        public ListItem(int value, CharSequence label) {
            this.label = label;
        }

        public ListItem() {
        }
    }

    public static class ListItemHolder {
        public TextView titleView;
        public TextView descView;
        public RadioButton radioButton;
        public CheckBox checkBox;
        public ImageView iconView;
    }

    /**
     * A null list reports zero rows and a null item, so ListView never requests a row view for it.
     */
    public static class ItemListAdapter extends BaseAdapter {

        public final List<ListItem> items;
        public final ListChoiceMode choiceMode;
        public ItemImageBinder iconBinder;

        public ItemListAdapter(List<ListItem> items, ListChoiceMode choiceMode, ItemImageBinder bn) {
            this.items = items;
            this.choiceMode = choiceMode;
            this.iconBinder = bn;
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled convertView supplies its ListItemHolder from the view tag, which assumes the
         * view was inflated by this method; otherwise the cast fails.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder holder;
            if (convertView != null) {
                holder = (ListItemHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.th_alert_dialog_list_item, parent, false);

                holder = new ListItemHolder();
                holder.titleView = itemView.findViewById(R.id.tv_name);
                holder.descView = itemView.findViewById(R.id.tv_desc);
                holder.radioButton = itemView.findViewById(R.id.rb_select);
                holder.checkBox = itemView.findViewById(R.id.cb_select);
                holder.iconView = itemView.findViewById(R.id.iv_icon);
                itemView.setTag(holder);
                convertView = itemView;
            }

            final ListItem item = items.get(position);

            // icon
            ItemImageBinder bn = iconBinder;
            // Without a binder the icon view is hidden, so a recycled row does not keep an earlier
            // image.
            if (bn != null) {
                bn.bind(holder.iconView, item, position);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            holder.titleView.setText(item.label);
            if (!TextUtils.isEmpty(null)) {
                holder.descView.setText(null);
                holder.descView.setVisibility(View.VISIBLE);
            } else {
                holder.descView.setVisibility(View.GONE);
            }

            // Each mode sets the visibility of both controls and, for a shown control, the checked
            // state from the item, so a recycled row never keeps another item's selection.
            if (choiceMode == ListChoiceMode.OnlyList) {
                holder.radioButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            } else if (choiceMode == ListChoiceMode.SingleChoice) {
                // Show radio button
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);

                holder.radioButton.setChecked(item.checked);
            } else if (choiceMode == ListChoiceMode.MultipleChoice) {
                // Show check box
                holder.radioButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);

                holder.checkBox.setChecked(item.checked);
            }

            return convertView;
        }
    }
}
