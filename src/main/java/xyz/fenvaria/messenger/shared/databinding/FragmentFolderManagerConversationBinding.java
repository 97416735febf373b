/*
 * Wraps the root RelativeLayout of the fragment_folder_manager_conversation layout with six child
 * views: a close icon, a line container, a title container, a RecyclerView, a rename text and a
 * title text. inflate builds the view tree and calls bind on its root, and bind can also be called
 * directly on a tree that already exists. bind looks up each id in turn and throws on the first
 * one it cannot find, so every field of a returned binding is non-null.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * ViewBinding for {@code fragment_folder_manager_conversation.xml}.
 *
 * <p>通过 {@code bind(view)} 将布局视图绑定至字段。</p>
 */
public final class FragmentFolderManagerConversationBinding {

    /**
     * Given once by bind as the RelativeLayout cast of its argument and returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /** 关闭按钮。 */
    @NonNull public final ImageView ivManagerConversationClose;

    /** 行容器。 */
    @NonNull public final RelativeLayout rlManagerConversationLineContainer;

    /** 标题容器。 */
    @NonNull public final RelativeLayout rlTitleContainer;

    /** 会话列表 RecyclerView。 */
    @NonNull public final RecyclerView rvManagerConversation;

    /** 重命名按钮文本。 */
    @NonNull public final TextView tvManagerConversationRename;

    /** 标题文本。 */
    @NonNull public final TextView tvManagerConversationTitle;

    /**
     * Reached only from bind; the two RelativeLayout parameters and the two TextView parameters
     * are told apart only by position, so their order must match the call in bind.
     */
    private FragmentFolderManagerConversationBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView ivManagerConversationClose,
            @NonNull RelativeLayout rlManagerConversationLineContainer,
            @NonNull RelativeLayout rlTitleContainer,
            @NonNull RecyclerView rvManagerConversation,
            @NonNull TextView tvManagerConversationRename,
            @NonNull TextView tvManagerConversationTitle) {
        this.rootView = rootView;
        this.ivManagerConversationClose = ivManagerConversationClose;
        this.rlManagerConversationLineContainer = rlManagerConversationLineContainer;
        this.rlTitleContainer = rlTitleContainer;
        this.rvManagerConversation = rvManagerConversation;
        this.tvManagerConversationRename = tvManagerConversationRename;
        this.tvManagerConversationTitle = tvManagerConversationTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * 从 {@code layout/fragment_folder_manager_conversation.xml} 膨胀出布局并绑定控件。
     *
     * @param inflater inflater
     * @return 新绑定
     */
    @NonNull
    public static FragmentFolderManagerConversationBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment; the caller must attach the root itself if it needs to.
        return inflate(inflater, null, false);
    }

    /**
     * 膨胀布局并根据需要挂载到 {@code parent} 上。
     *
     * @param parent 父容器
     * @param attachToParent 是否 attach
     * @return 新绑定
     */
    @NonNull
    public static FragmentFolderManagerConversationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false in every case, so this returns the layout's own root; a parent,
        // when given, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_folder_manager_conversation, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null, so no
            // binding is returned.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Six lookups in field order; the first null result throws NullPointerException with that id's
     * resource name, and the lookups after it do not run.
     */
    @NonNull
    public static FragmentFolderManagerConversationBinding bind(@NonNull View rootView) {
        // id changes before each lookup so the error message tracks the id that was not found.
        int id = R.id.ivManagerConversationClose;
        ImageView ivManagerConversationClose = (ImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivManagerConversationClose == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rlManagerConversationLineContainer;
        RelativeLayout rlManagerConversationLineContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (rlManagerConversationLineContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // This id name also appears in the folder manager layout; here it is resolved under the
        // rootView passed to this bind.
        id = R.id.rlTitleContainer;
        RelativeLayout rlTitleContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (rlTitleContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rvManagerConversation;
        RecyclerView rvManagerConversation = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (rvManagerConversation == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvManagerConversationRename;
        TextView tvManagerConversationRename = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvManagerConversationRename == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvManagerConversationTitle;
        TextView tvManagerConversationTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvManagerConversationTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root is cast last, so a root that is not a RelativeLayout throws ClassCastException
        // only after all six children were found.
        return new FragmentFolderManagerConversationBinding((RelativeLayout) rootView,
                ivManagerConversationClose, rlManagerConversationLineContainer,
                rlTitleContainer, rvManagerConversation, tvManagerConversationRename,
                tvManagerConversationTitle);
    }
}
