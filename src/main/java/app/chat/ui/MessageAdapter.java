/*
 * Shows a chat conversation in a RecyclerView. Each item's layout holds five rows (user, robot,
 * parsing, upgrade and sample), and binding shows at most one of them. onBindViewHolder picks the
 * row from the message type through showRowOnly and fills its text. For a fresh robot reply it
 * starts a typing animation and marks the message recorded, so the animation plays once. It also
 * keeps one MessageAttachListener on the robot text view and stores the latest bound message in
 * currentMessage, which that listener reads. Holder clicks go to listener, which must be an
 * EventRouter.
 */
package app.chat.ui;

import app.ads.EventRouter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.w_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ThinkLog;

import com.airbnb.lottie.LottieAnimationView;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.view.DynamicShowTextView;
import com.welvelix.message.R;

import java.util.Arrays;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Debug logger tagged "MsgAdapter"; MessageAttachListener logs through it too.
     */
    public final static ThinkLog LOG = new ThinkLog("MsgAdapter");
    /**
     * Assigned by reference in the constructor, so the caller's list and this adapter see the same
     * items.
     */
    public final List<Message> messages;
    /**
     * When true, SAMPLE items bind with every row hidden, which leaves an empty item.
     */
    public final boolean hideSampleCard;
    public final Context context;


    /**
     * Set on every bind to the message just bound, so it follows the latest bind rather than any
     * one holder. MessageAttachListener reads it only to check that it and its text are non-null.
     */
    public Message currentMessage;

    /**
     * When set, this must be an EventRouter, because the holder casts it to one before each click
     * call; null means clicks are ignored.
     */
    public MessageClickListener listener;

    public MessageAdapter(Context context, List<Message> messages, boolean hideSampleCard) {
        this.context = context;
        this.messages = messages;
        this.hideSampleCard = hideSampleCard;
    }


    // Hides all rows, then shows the one at index: 0 user, 1 robot, 2 parsing, 3 upgrade, 4 sample
    public final void showRowOnly(MessageViewHolder2 messageViewHolder, int index) {
        messageViewHolder.userRow.setVisibility(View.GONE);
        messageViewHolder.robotRow.setVisibility(View.GONE);
        messageViewHolder.parsingLayout.setVisibility(View.GONE);
        messageViewHolder.upgradeProRow.setVisibility(View.GONE);
        messageViewHolder.sampleCard.setVisibility(View.GONE);

        // An index outside 0 to 4 leaves all five rows hidden. For example, index 2 shows
        // parsingLayout only.
        List<RelativeLayout> rows = Arrays.asList(messageViewHolder.userRow, messageViewHolder.robotRow,
                messageViewHolder.parsingLayout, messageViewHolder.upgradeProRow, messageViewHolder.sampleCard);
        for (int i = 0; i < rows.size(); i++) {
            if (i == index) {
                rows.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageViewHolder2 holder = (MessageViewHolder2) viewHolder;

        Message message = this.messages.get(position);
        currentMessage = message;

        switch (message.getMessageType()) {
            case SELF: {

                showRowOnly(holder, 0);

                // Holders are reused, so plain user messages clear the icon here, and only
                // USER_NOT_NET turns it on.
                holder.attentionIcon.setVisibility(View.GONE);
                holder.userMsgText.setText(message.getMsg());


                break;
            }
            case USER_NOT_NET: {

                showRowOnly(holder, 0);

                holder.attentionIcon.setVisibility(View.VISIBLE);
                holder.userMsgText.setText(message.getMsg());

                break;
            }
            case ROBOT: {
                // Stops the loading animation that a reused holder may still be playing from an
                // earlier PARSING bind.
                holder.parsingAnimation.pauseAnimation();
                holder.parsingAnimation.cancelAnimation();
                showRowOnly(holder, 1);

                // The color is reset on every bind because an ERROR bind on the same holder turns
                // the text red.
                holder.robotMsgText.setTextColor(context.getResources().getColor(R.color.msg_robot));
                // A recorded message is shown at once, so only the first bind of a reply animates.
                if (message.isRecord()) {
                    holder.robotMsgText.setText(message.getMsg());

                } else {

                    LOG.logDebugMessage("Message text startSample animate");

                    // Longer replies get a smaller delay value: 150 characters give 50, 250 give
                    // 30 and 450 give 20. MessageAttachListener uses the same thresholds. getMsg()
                    // must be non-null here.
                    int length = message.getMsg().length();
                    int delay;
                    if (length < 200) {
                        delay = 50;
                    } else if (length < 400) {
                        delay = 30;
                    } else {
                        delay = 20;
                    }
                    holder.robotMsgText.setDynamicText(message.getMsg(), delay);
                    // Clearing the built text and setting shownIndex to -1 makes the animation
                    // start from the first character, even on a holder that showed another reply
                    // before.
                    if (holder.robotMsgText.animator != null) {
                        holder.robotMsgText.textBuilder.setLength(0);
                        holder.robotMsgText.shownIndex = -1;
                        holder.robotMsgText.animator.start();
                    }
                    // Once the message is marked recorded, later binds, such as after scrolling
                    // back, take the direct setText branch.
                    message.setRecord(true);
                }
                break;
            }
            case ERROR: {
                holder.parsingAnimation.pauseAnimation();
                holder.parsingAnimation.cancelAnimation();
                showRowOnly(holder, 1);

                holder.robotMsgText.setTextColor(Color.RED);
                holder.robotMsgText.setText(message.getMsg());
                break;
            }
            case PARSING: {
                holder.parsingAnimation.playAnimation();
                showRowOnly(holder, 2);
                break;
            }

            case SAMPLE: {
                showRowOnly(holder, 4);
                // The sample row is shown and then hidden again, so with hideSampleCard the item
                // shows nothing.
                if (hideSampleCard) {
                    holder.sampleCard.setVisibility(View.GONE);
                }
                break;
            }

            case UPGRADE_PRO: {
                showRowOnly(holder, 3);
                // The free messages are used up: the card offers Pro or a reward video.
                holder.upgradeTipText.setText(R.string.member_reminder_no_free_messages_left);
                break;
            }
        }
        // The tag holds the listener added when this holder was last bound. Removing it first
        // keeps one listener on the view; otherwise every bind would add another.
        Object objTag = holder.robotMsgText.getTag();
        if (objTag instanceof View.OnAttachStateChangeListener) {
            LOG.logDebugMessage("mRobotMsgTextView tag");
            holder.robotMsgText.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) objTag);
        }
        // The new listener holds this adapter and this holder, so on detach it reads the adapter's
        // currentMessage and the holder's robot text animator.
        MessageAttachListener attachListener = new MessageAttachListener(this, holder);
        holder.robotMsgText.addOnAttachStateChangeListener(attachListener);
        holder.robotMsgText.setTag(attachListener);

        // Only the last item in the list asks for focus, on its robot text view.
        if (position == messages.size() - 1) {
            holder.robotMsgText.requestFocus();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = w_2.a(parent, R.layout.rv_item_msg, parent, false);

        return new MessageViewHolder2(itemView);
    }


    public interface MessageClickListener {

    }

    /**
     * Holds every row of rv_item_msg and handles its own clicks. One holder can show any message
     * type, so each bind must set all the state it relies on.
     */
    public class MessageViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView attentionIcon;
        public final RelativeLayout userRow;
        public final RelativeLayout robotRow;
        public final RelativeLayout parsingLayout;
        public final RelativeLayout sampleCard;
        public final RelativeLayout upgradeProRow;
        public final TextView userMsgText;

        public final TextView upgradeTipText;
        public final DynamicShowTextView robotMsgText;

        public final View rewardButton;
        public final LottieAnimationView parsingAnimation;

        public MessageViewHolder2(View itemView) {
            super(itemView);
            attentionIcon = itemView.findViewById(R.id.iv_attention);
            userRow = itemView.findViewById(R.id.rl_user);
            robotRow = itemView.findViewById(R.id.rl_robot);
            parsingAnimation = itemView.findViewById(R.id.pb_msg_parsing);
            sampleCard = itemView.findViewById(R.id.rl_sample_card);
            TextView tvSuggestTitle = itemView.findViewById(R.id.tv_suggest_title);
            ConstraintLayout suggestContainer = itemView.findViewById(R.id.cl_suggest_container);
            parsingLayout = itemView.findViewById(R.id.rl_parsing);
            userMsgText = itemView.findViewById(R.id.tv_user_msg);
            robotMsgText = itemView.findViewById(R.id.tv_robot_msg);
            TextView rvTvBtnSample = itemView.findViewById(R.id.rv_tv_btn_sample);

            rewardButton = itemView.findViewById(R.id.btn_reward);
            upgradeTipText = itemView.findViewById(R.id.tv_limit_upgrade_tip);
            upgradeProRow = itemView.findViewById(R.id.rl_upgrade_pro);
            TextView tvbtnUpgrade = itemView.findViewById(R.id.rv_tv_btn_upgrade);
            TextView rvTvBtnReward = itemView.findViewById(R.id.rv_tv_btn_reward);

            // Both text views, the attention icon, and the upgrade, reward and sample buttons all
            // report to onClick below.
            userMsgText.setOnClickListener(MessageViewHolder2.this);
            robotMsgText.setOnClickListener(MessageViewHolder2.this);
            attentionIcon.setOnClickListener(this);
            tvbtnUpgrade.setOnClickListener(this);
            rvTvBtnReward.setOnClickListener(this);
            rvTvBtnSample.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_robot_msg: {
                    if (listener != null) {
                        // NO_POSITION means the holder has no adapter position, for example after
                        // removal while layout is pending; the click is dropped then.
                        int pos = getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            ((EventRouter) listener).onChatItemClick(v,pos, robotMsgText.getText().toString());
                        }
                    }
                    break;
                }

                case R.id.tv_user_msg: {
                    if (listener != null) {
                        int pos = getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            ((EventRouter) listener).onChatItemClick(v,pos, userMsgText.getText().toString());
                        }
                    }
                    break;
                }
                // The attention icon and the upgrade, reward and sample buttons land here. They
                // also pass the text of the user text view, whatever it last held.
                default:
                    if (listener != null) {
                        int pos = getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            ((EventRouter) listener).onChatItemClick(v,pos, userMsgText.getText().toString());
                        }
                    }
                    break;

            }

        }
    }
}
