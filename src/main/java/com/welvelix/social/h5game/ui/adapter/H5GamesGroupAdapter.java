/*
 * Shows H5 game groups as one flat RecyclerView list, where each group gives a title row followed
 * by one row per game. setData caches the total row count. getFlatPosition and getItemViewType
 * both walk the groups in order to turn a flat adapter position back into a group and child index.
 * View type 1 builds a TitleViewHolder and any other type builds a GameViewHolder, so the codes
 * from getItemViewType and onCreateViewHolder must stay in step. Tapping a game opens it in
 * H5GameLaunchActivity, logs a click event and moves the game's id to the front of the stored
 * played-games list.
 */
package com.welvelix.social.h5game.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.message.R;
import com.welvelix.social.h5game.ui.activity.H5GameLaunchActivity;

import app.h5game.H5GameManager;

import model.H5Game;
import model.H5GameGroup;

import web.H5GameClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class H5GamesGroupAdapter extends RecyclerView.Adapter implements ThinkRecyclerView.EmptyChecker {
    /**
     * Context used to fetch the H5GameManager when a row is bound.
     */
    public Activity activity;
    /**
     * For game clicks to work this must be an H5GameClickListener, because the click handler casts
     * it and uses its activity to start the game; while it is null, game taps do nothing.
     */
    public ItemClickListener listener;
    public List<H5GameGroup> groups;
    /**
     * Counts rows across all groups, titles included. It is recomputed only in setData, so changes
     * to a group's game list after that are not counted until setData runs again.
     */
    public int itemCount;

    public H5GamesGroupAdapter(Activity activity, List<H5GameGroup> groups) {
        this.activity = activity;

        setData(groups);
    }

    /**
     * Requires group.games to be non-null, since size() is called on it directly.
     */
    public int getGroupChildCount(H5GameGroup group) {
        return group.games.size();
    }

    public H5GameGroup getGroup(int groupIndex) {
        return groups.get(groupIndex);
    }

    // Position of an item inside its group; childIndex is -1 for a group title
    public static class FlatPosition {
        /**
         * Counts the groups passed over during the search; for a title row it is the group the
         * title belongs to.
         */
        public int groupIndex;

        public int childIndex = -1;
    }

    public enum ItemType {
        GROUP_TITLE,
        FIRST_CHILD,
        NOT_FIRST_CHILD,
    }

    /**
     * Walks the groups, moving pos past each title and its children until the target falls inside
     * one. Example with group A of 2 games and group B of 3: for position 4, A moves pos to 3 and
     * groupIndex to 1; B's title at 3 does not match, so pos becomes 4 and childIndex 0, which is
     * B's first game. A position past the last row returns groupIndex equal to the group count.
     */
    public FlatPosition getFlatPosition(int flatItemPosition) {
        FlatPosition flatPosition = new FlatPosition();

        int pos = 0;
        for (H5GameGroup group : groups) {
            // The position is the title slot of the current group; childIndex is reset because an
            // earlier group may have left a value in it.
            if (flatItemPosition == pos) {
                flatPosition.childIndex = -1;
                return flatPosition;
            } else {
                ++pos;
                int childCount = getGroupChildCount(group);
                if (childCount > 0) {
                    // Offset from the row just after the title; a value at or beyond childCount
                    // means the target lies in a later group.
                    flatPosition.childIndex = flatItemPosition - pos;
                    if (flatPosition.childIndex < childCount) {
                        return flatPosition;
                    }
                    pos += childCount;
                }
                ++flatPosition.groupIndex;
            }
        }

        return flatPosition;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int flatItemPosition) {
        int pos = 0;
        ItemType itemType = null;
        for (H5GameGroup group : groups) {
            if (flatItemPosition == pos) {
                itemType = ItemType.GROUP_TITLE;
                break;
            } else {
                int childCount = getGroupChildCount(group);

                ++pos;
                // For an empty group the row after the title belongs to the next group, so it must
                // not be classed as a child here.
                if (flatItemPosition == pos && childCount != 0) {
                    itemType = ItemType.FIRST_CHILD;
                    break;
                } else {
                    pos += childCount;
                    if (flatItemPosition < pos) {
                        itemType = ItemType.NOT_FIRST_CHILD;
                        break;
                    }
                }
            }
        }

        // Reached when the position lies beyond the last row counted by the walk.
        if (itemType == null) {
            throw new IllegalStateException("Could not find item type for item position " + flatItemPosition);
        }

        switch (itemType) {
            case GROUP_TITLE:
                return 1;

            default:
                return 2;
        }
    }

    @Override
    public boolean isEmpty() {
        // The list counts as empty only when there are no groups at all; a group with no games
        // still adds one title row.
        return itemCount <= 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        FlatPosition flatIndex = getFlatPosition(flatPosition);
        if (flatIndex.childIndex == -1) {
            H5GameGroup group = getGroup(flatIndex.groupIndex);
            ((TitleViewHolder) holder).titleView.setText(group.title);
            return;
        }

        List<H5Game> games = getGroup(flatIndex.groupIndex).games;
        if (games != null) {
            H5Game game = games.get(flatIndex.childIndex);
            GameViewHolder gameViewHolder = (GameViewHolder) holder;
            if (game.thumbUrl != null) {
                H5GameManager manager = H5GameManager.getInstance(activity);
                Objects.requireNonNull(manager);
            }
            gameViewHolder.nameView.setText(game.name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 is the code getItemViewType returns for title rows.
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TitleViewHolder(inflater.inflate(R.layout.section_item_game_group_title, parent, false));
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GameViewHolder(inflater.inflate(R.layout.grid_item_h5game, parent, false));
    }

    /**
     * Null becomes an empty list, so later loops need no null checks; a given list is stored by
     * reference. Example: groups with 2 and 3 games give itemCount (2+1)+(3+1) = 7.
     */
    public void setData(List<H5GameGroup> data) {

        if (data == null) {
            groups = new ArrayList<>();
        } else {
            groups = data;
        }

        itemCount = 0;
        for (H5GameGroup group : groups) {
            itemCount += getGroupChildCount(group) + 1;
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5GamesGroupAdapter adapter = getOuterAdapter();
                    int pos = getAdapterPosition();
                    Objects.requireNonNull(adapter);
                }
            });
        }

        final H5GamesGroupAdapter getOuterAdapter() {
            return H5GamesGroupAdapter.this;
        }
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView nameView;

        public GameViewHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.iv_game_thumb);
            nameView = itemView.findViewById(R.id.tv_game_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    H5GamesGroupAdapter adapter = getOuterAdapter();

                    // NO_POSITION is returned while the holder is not tied to a row, and the tap
                    // is ignored then.
                    int adapterPosition = getAdapterPosition();
                    if (adapter.listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        FlatPosition flatPosition = adapter.getFlatPosition(adapterPosition);
                        // Game holders are created only for child rows, so childIndex is a real
                        // index here rather than -1.
                        H5Game game = adapter.getGroup(flatPosition.groupIndex).games.get(flatPosition.childIndex);
                        H5GameClickListener clickListener = (H5GameClickListener) adapter.listener;
                        // Both the manager lookup and the launch Intent use the listener's
                        // activity, not the adapter's own activity field.
                        H5GameManager manager = H5GameManager.getInstance(clickListener.activity);
                        Activity hostActivity = clickListener.activity;
                        Objects.requireNonNull(manager);
                        // A game without a url is not launched, and nothing is logged or recorded
                        // for it.
                        if (game != null && game.url != null) {
                            Intent intent = new Intent(hostActivity, H5GameLaunchActivity.class);
                            intent.putExtra("url", game.url);
                            intent.putExtra("game_name", game.name);
                            hostActivity.startActivity(intent);

                            Analytics analytics = Analytics.getInstance();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("game_id", game.id);
                            // Logged even when the id is empty; only the played-list update below
                            // needs an id.
                            analytics.logEvent("game_click", params);

                            if (!TextUtils.isEmpty(game.id)) {
                                String gameId = game.id;
                                if (!TextUtils.isEmpty(gameId)) {
                                    // Move the game to the front of the played list and keep at most 6 entries
                                    ArrayList<String> playedGameIds = (ArrayList<String>) manager.getPlayedGameIds();
                                    Iterator<String> iterator = playedGameIds.iterator();
                                    while (iterator.hasNext()) {
                                        // The case-insensitive match removes every earlier copy of
                                        // the id, so after the insert the id appears only once.
                                        if (gameId.equalsIgnoreCase(iterator.next())) {
                                            iterator.remove();
                                        }
                                    }
                                    playedGameIds.add(0, gameId);
                                    // Example: with [a,b,c,d,e,f], a tap on new game g gives
                                    // [g,a,b,c,d,e,f], and f at index 6 is dropped. A tap on d
                                    // instead gives [d,a,b,c,e,f], and nothing is trimmed.
                                    if (playedGameIds.size() > 6) {
                                        Iterator<String> trimIterator = playedGameIds.iterator();
                                        int index = 0;
                                        while (trimIterator.hasNext()) {
                                            trimIterator.next();
                                            if (index >= 6) {
                                                trimIterator.remove();
                                            }
                                            index++;
                                        }
                                    }

                                    // Stored as one comma-separated string, for example
                                    // "g,a,b,c,d,e", with no trailing comma.
                                    StringBuilder builder = new StringBuilder();
                                    int size = playedGameIds.size();
                                    for (int i = 0; i < size; i++) {
                                        builder.append(playedGameIds.get(i));
                                        if (i < size - 1) {
                                            builder.append(",");
                                        }
                                    }
                                    String joined = builder.toString();
                                    manager.cache.putString(manager.context, "PlayedGames", joined);
                                }
                            }
                        }
                    }
                }
            });
        }

        final H5GamesGroupAdapter getOuterAdapter() {
            return H5GamesGroupAdapter.this;
        }
    }

    public interface ItemClickListener {
    }
}
