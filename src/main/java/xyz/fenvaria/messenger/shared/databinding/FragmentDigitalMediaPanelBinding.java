/*
 * Wraps the root of the fragment_digital_media_panel layout with its delete icon, search icon,
 * module RecyclerView and module ViewPager2, so callers use typed fields instead of looking views
 * up again. Both inflate overloads finish in bind, and bind can also be called directly on a view
 * tree that already exists. bind checks the ids one at a time and throws on the first one it
 * cannot find, so an instance is returned only when every field is non-null. All fields are final
 * and set once in the private constructor.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * ViewBinding for {@code fragment_digital_media_panel.xml}.
 *
 * <p>通过 {@code bind(view)} 将布局视图绑定至字段。</p>
 */
public final class FragmentDigitalMediaPanelBinding {

    /**
     * Exposed only through getRoot; it is the same view that was passed to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /** 删除按钮。 */
    @NonNull public final AppCompatImageView ivDigitalMediaPanelDelete;

    /** 搜索按钮。 */
    @NonNull public final AppCompatImageView ivDigitalMediaPanelSearch;

    /** 模块 RecyclerView，id = {@code rv_digital_media_panel_module}。 */
    @NonNull public final RecyclerView rvDigitalMediaPanelModule;

    /** 模块 ViewPager2，id = {@code vp_digital_media_panel_module}。 */
    @NonNull public final ViewPager2 vpDigitalMediaPanelModule;

    /**
     * Private, so bind is the only way to create an instance, and it passes only values it has
     * already checked against null.
     */
    private FragmentDigitalMediaPanelBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivDigitalMediaPanelDelete,
            @NonNull AppCompatImageView ivDigitalMediaPanelSearch,
            @NonNull RecyclerView rvDigitalMediaPanelModule,
            @NonNull ViewPager2 vpDigitalMediaPanelModule) {
        this.rootView = rootView;
        this.ivDigitalMediaPanelDelete = ivDigitalMediaPanelDelete;
        this.ivDigitalMediaPanelSearch = ivDigitalMediaPanelSearch;
        this.rvDigitalMediaPanelModule = rvDigitalMediaPanelModule;
        this.vpDigitalMediaPanelModule = vpDigitalMediaPanelModule;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 从 {@code layout/fragment_digital_media_panel.xml} 膨胀出布局并绑定控件。
     *
     * @param inflater inflater
     * @return 新绑定
     */
    @NonNull
    public static FragmentDigitalMediaPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the inflated root gets no layout params from
        // a parent.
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
    public static FragmentDigitalMediaPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root, not the parent;
        // a non-null parent only supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_digital_media_panel, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException
            // before any lookup runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ids are looked up in a fixed order (delete, search, RecyclerView, ViewPager2); the first
     * null result throws, and the ids after it are not checked.
     */
    @NonNull
    public static FragmentDigitalMediaPanelBinding bind(@NonNull View rootView) {
        // id is reused for each lookup so the message names the id that failed; getResourceName
        // gives the full "package:type/entry" form.
        int id = R.id.iv_digital_media_panel_delete;
        AppCompatImageView ivDigitalMediaPanelDelete = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivDigitalMediaPanelDelete == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.iv_digital_media_panel_search;
        AppCompatImageView ivDigitalMediaPanelSearch = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivDigitalMediaPanelSearch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rv_digital_media_panel_module;
        RecyclerView rvDigitalMediaPanelModule = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (rvDigitalMediaPanelModule == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.vp_digital_media_panel_module;
        ViewPager2 vpDigitalMediaPanelModule = (ViewPager2) ViewFinder.findChildViewById(rootView, id);
        if (vpDigitalMediaPanelModule == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Throws ClassCastException if rootView is not a LinearLayout, even when all four children
        // were found.
        return new FragmentDigitalMediaPanelBinding((LinearLayout) rootView,
                ivDigitalMediaPanelDelete, ivDigitalMediaPanelSearch,
                rvDigitalMediaPanelModule, vpDigitalMediaPanelModule);
    }
}
