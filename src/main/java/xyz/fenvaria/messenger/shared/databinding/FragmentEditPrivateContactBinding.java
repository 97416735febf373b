/*
 * Wraps the root RelativeLayout of the fragment_edit_private_contact layout with eight child
 * views: the empty-state icon, container and text, a back icon, the contact RecyclerView, a shadow
 * view, the top container and the title. inflate builds the view tree and hands its root to bind,
 * and bind can also be called on a tree that already exists. bind looks up each id in turn and
 * throws NullPointerException naming the first id it cannot find, so a returned binding never has
 * a null field.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * ViewBinding for {@code fragment_edit_private_contact.xml}.
 *
 * <p>通过 {@code bind(view)} 将布局视图绑定至字段。</p>
 */
public final class FragmentEditPrivateContactBinding {

    /**
     * Set only from the view given to bind, after a cast to RelativeLayout; callers reach it
     * through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /** 空状态图标。 */
    @NonNull public final AppCompatImageView emptyIcon;

    /** 空状态视图容器。 */
    @NonNull public final RelativeLayout emptyView;

    /** 返回按钮。 */
    @NonNull public final AppCompatImageView ivBack;

    /** 联系人列表容器 RecyclerView。 */
    @NonNull public final RecyclerView rvContactContainer;

    /** 阴影。 */
    @NonNull public final View shadow;

    /** 顶部容器。 */
    @NonNull public final LinearLayout topContainer;

    /** 空状态文本。 */
    @NonNull public final TextView tvEmpty;

    /** 标题。 */
    @NonNull public final TextView tvTitle;

    /**
     * Only bind calls this, and it passes all nine arguments in the order the parameters are
     * declared; emptyIcon and ivBack share a type, as do tvEmpty and tvTitle, so swapping either
     * pair would still compile but fill the wrong fields.
     */
    private FragmentEditPrivateContactBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView emptyIcon,
            @NonNull RelativeLayout emptyView,
            @NonNull AppCompatImageView ivBack,
            @NonNull RecyclerView rvContactContainer,
            @NonNull View shadow,
            @NonNull LinearLayout topContainer,
            @NonNull TextView tvEmpty,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.emptyIcon = emptyIcon;
        this.emptyView = emptyView;
        this.ivBack = ivBack;
        this.rvContactContainer = rvContactContainer;
        this.shadow = shadow;
        this.topContainer = topContainer;
        this.tvEmpty = tvEmpty;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * 从 {@code layout/fragment_edit_private_contact.xml} 膨胀出布局并绑定控件。
     *
     * @param inflater inflater
     * @return 新绑定
     */
    @NonNull
    public static FragmentEditPrivateContactBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root is built without layout
        // params from a container.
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
    public static FragmentEditPrivateContactBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed here in every case; a non-null parent only supplies layout params, and
        // the attach step below keeps the returned view the layout's own root.
        View root = inflater.inflate(R.layout.fragment_edit_private_contact, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws NullPointerException and
            // nothing is bound.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eight lookups run in the order of the fields; the first null result throws with the resource
     * name held in id at that moment, and the lookups after it do not run.
     */
    @NonNull
    public static FragmentEditPrivateContactBinding bind(@NonNull View rootView) {
        int id = R.id.empty_icon;
        AppCompatImageView emptyIcon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
        if (emptyIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.empty_view;
        RelativeLayout emptyView = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.iv_back;
        AppCompatImageView ivBack = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rv_contact_container;
        RecyclerView rvContactContainer = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (rvContactContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.shadow;
        // No cast here, so the shadow is accepted as any View type.
        View shadow = ViewFinder.findChildViewById(rootView, id);
        if (shadow == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.top_container;
        LinearLayout topContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (topContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_empty;
        TextView tvEmpty = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvEmpty == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_title;
        TextView tvTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast to RelativeLayout runs only after every lookup has passed; any other root type
        // throws ClassCastException here.
        return new FragmentEditPrivateContactBinding((RelativeLayout) rootView,
                emptyIcon, emptyView, ivBack, rvContactContainer, shadow,
                topContainer, tvEmpty, tvTitle);
    }
}
