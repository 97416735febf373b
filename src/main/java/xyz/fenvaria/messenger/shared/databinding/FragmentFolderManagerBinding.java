/*
 * Wraps the root RelativeLayout of the fragment_folder_manager layout with fifteen child views: a
 * close icon, a button container, a switch container and its toggle and label, title and top-tip
 * containers, a RecyclerView, five text views and two views named as not-enabled overlays. The two
 * inflate overloads call bind on the inflated root, and bind can be used alone on a view tree that
 * already exists. bind finds each id in turn and stops with a NullPointerException at the first
 * one it cannot find, so a returned instance has all fields set. The resource ids here use the
 * same camelCase spelling as the fields, unlike the snake_case ids in the other panel bindings.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.view.ThinkToggleButton;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * ViewBinding for {@code fragment_folder_manager.xml}.
 *
 * <p>通过 {@code bind(view)} 将布局视图绑定至字段。</p>
 */
public final class FragmentFolderManagerBinding {

    /**
     * Holds the view passed to bind, cast to RelativeLayout; callers read it only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /** 关闭按钮。 */
    @NonNull public final ImageView ivFolderManagerClose;

    /** 按钮容器。 */
    @NonNull public final LinearLayout llFolderManagerBtnContainer;

    /** 开关区域容器。 */
    @NonNull public final RelativeLayout rlFolderManagerSwitchContainer;

    /** 标题容器。 */
    @NonNull public final RelativeLayout rlTitleContainer;

    /** 顶部提示容器。 */
    @NonNull public final RelativeLayout rlTopTipContainer;

    /** 文件夹管理列表 RecyclerView。 */
    @NonNull public final RecyclerView rvFolderManager;

    /** 开关按钮。 */
    @NonNull public final ThinkToggleButton tlFolderManagerSwitch;

    /** 会话文本。 */
    @NonNull public final TextView tvConversation;

    /** 删除按钮文本。 */
    @NonNull public final TextView tvFolderManagerDelete;

    /** 编辑按钮文本。 */
    @NonNull public final TextView tvFolderManagerEdit;

    /** 重命名按钮文本。 */
    @NonNull public final TextView tvFolderManagerRename;

    /** 开关文本。 */
    @NonNull public final TextView tvFolderManagerSwitch;

    /** 标题文本。 */
    @NonNull public final TextView tvFolderManagerTitle;

    /** 文件夹管理未启用状态视图。 */
    @NonNull public final View viewFolderManagerUnEnabled;

    /** 开关未启用状态视图。 */
    @NonNull public final View viewFolderSwitchUnEnabled;

    /**
     * Private, so instances come only from bind, which has already rejected null for every
     * argument.
     */
    private FragmentFolderManagerBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView ivFolderManagerClose,
            @NonNull LinearLayout llFolderManagerBtnContainer,
            @NonNull RelativeLayout rlFolderManagerSwitchContainer,
            @NonNull RelativeLayout rlTitleContainer,
            @NonNull RelativeLayout rlTopTipContainer,
            @NonNull RecyclerView rvFolderManager,
            @NonNull ThinkToggleButton tlFolderManagerSwitch,
            @NonNull TextView tvConversation,
            @NonNull TextView tvFolderManagerDelete,
            @NonNull TextView tvFolderManagerEdit,
            @NonNull TextView tvFolderManagerRename,
            @NonNull TextView tvFolderManagerSwitch,
            @NonNull TextView tvFolderManagerTitle,
            @NonNull View viewFolderManagerUnEnabled,
            @NonNull View viewFolderSwitchUnEnabled) {
        // Fields are set in parameter order; the call in bind follows the same order, and because
        // seven parameters are TextView or View, a change in either order would still compile but
        // put views in the wrong fields.
        this.rootView = rootView;
        this.ivFolderManagerClose = ivFolderManagerClose;
        this.llFolderManagerBtnContainer = llFolderManagerBtnContainer;
        this.rlFolderManagerSwitchContainer = rlFolderManagerSwitchContainer;
        this.rlTitleContainer = rlTitleContainer;
        this.rlTopTipContainer = rlTopTipContainer;
        this.rvFolderManager = rvFolderManager;
        this.tlFolderManagerSwitch = tlFolderManagerSwitch;
        this.tvConversation = tvConversation;
        this.tvFolderManagerDelete = tvFolderManagerDelete;
        this.tvFolderManagerEdit = tvFolderManagerEdit;
        this.tvFolderManagerRename = tvFolderManagerRename;
        this.tvFolderManagerSwitch = tvFolderManagerSwitch;
        this.tvFolderManagerTitle = tvFolderManagerTitle;
        this.viewFolderManagerUnEnabled = viewFolderManagerUnEnabled;
        this.viewFolderSwitchUnEnabled = viewFolderSwitchUnEnabled;
    }

    /**
     * Returns the same root each time; inflate attaches this view to a parent, never the binding
     * itself.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * 从 {@code layout/fragment_folder_manager.xml} 膨胀出布局并绑定控件。
     *
     * @param inflater inflater
     * @return 新绑定
     */
    @NonNull
    public static FragmentFolderManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root gets default layout params
        // when it is added somewhere later.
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
    public static FragmentFolderManagerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false; with a non-null parent, inflate uses it only to build the
        // root's layout params and returns the root instead of the parent.
        View root = inflater.inflate(R.layout.fragment_folder_manager, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs fifteen lookups in a fixed order, one per field; the first null result throws, and the
     * lookups after it are skipped.
     */
    @NonNull
    public static FragmentFolderManagerBinding bind(@NonNull View rootView) {
        // id is set again before each lookup, so the exception message always gives the resource
        // name of the id that was just missing.
        int id = R.id.ivFolderManagerClose;
        ImageView ivFolderManagerClose = (ImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivFolderManagerClose == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.llFolderManagerBtnContainer;
        LinearLayout llFolderManagerBtnContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (llFolderManagerBtnContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rlFolderManagerSwitchContainer;
        RelativeLayout rlFolderManagerSwitchContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (rlFolderManagerSwitchContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rlTitleContainer;
        RelativeLayout rlTitleContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (rlTitleContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rlTopTipContainer;
        RelativeLayout rlTopTipContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (rlTopTipContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rvFolderManager;
        RecyclerView rvFolderManager = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (rvFolderManager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tlFolderManagerSwitch;
        // Cast to ThinkToggleButton; if the view under this id has another type, this throws
        // ClassCastException instead of the missing-view error.
        ThinkToggleButton tlFolderManagerSwitch = (ThinkToggleButton) ViewFinder.findChildViewById(rootView, id);
        if (tlFolderManagerSwitch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvConversation;
        TextView tvConversation = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvConversation == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The next five lookups all cast to TextView, so a view of another type under one of these
        // ids fails with ClassCastException.
        id = R.id.tvFolderManagerDelete;
        TextView tvFolderManagerDelete = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvFolderManagerDelete == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvFolderManagerEdit;
        TextView tvFolderManagerEdit = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvFolderManagerEdit == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvFolderManagerRename;
        TextView tvFolderManagerRename = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvFolderManagerRename == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvFolderManagerSwitch;
        TextView tvFolderManagerSwitch = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvFolderManagerSwitch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvFolderManagerTitle;
        TextView tvFolderManagerTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvFolderManagerTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.viewFolderManagerUnEnabled;
        // No cast for this view or the next one, so any View type is accepted under these two ids.
        View viewFolderManagerUnEnabled = ViewFinder.findChildViewById(rootView, id);
        if (viewFolderManagerUnEnabled == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.viewFolderSwitchUnEnabled;
        View viewFolderSwitchUnEnabled = ViewFinder.findChildViewById(rootView, id);
        if (viewFolderSwitchUnEnabled == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root cast comes last, so a non-RelativeLayout root throws ClassCastException only
        // after all fifteen children were found.
        return new FragmentFolderManagerBinding((RelativeLayout) rootView,
                ivFolderManagerClose, llFolderManagerBtnContainer,
                rlFolderManagerSwitchContainer, rlTitleContainer, rlTopTipContainer,
                rvFolderManager, tlFolderManagerSwitch, tvConversation,
                tvFolderManagerDelete, tvFolderManagerEdit, tvFolderManagerRename,
                tvFolderManagerSwitch, tvFolderManagerTitle, viewFolderManagerUnEnabled,
                viewFolderSwitchUnEnabled);
    }
}
