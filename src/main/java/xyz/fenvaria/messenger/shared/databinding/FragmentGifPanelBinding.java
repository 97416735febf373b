/*
 * Wraps the root LinearLayout of the fragment_gif_panel layout with a category RecyclerView and a
 * category ViewPager2. inflate builds the view tree and passes its root to bind, which looks up
 * both ids and throws on the first one it cannot find, so a returned binding always holds both
 * views.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * ViewBinding for {@code fragment_gif_panel.xml}.
 *
 * <p>通过 {@code bind(view)} 将布局视图绑定至字段。</p>
 */
public final class FragmentGifPanelBinding {

    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /** GIF 分类 RecyclerView，id = {@code rv_gif_panel_category}。 */
    @NonNull public final RecyclerView rvGifPanelCategory;

    /** 分页容器，id = {@code vp_gif_panel_category}。 */
    @NonNull public final ViewPager2 vpGifPanelCategory;

    private FragmentGifPanelBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView rvGifPanelCategory,
            @NonNull ViewPager2 vpGifPanelCategory) {
        this.rootView = rootView;
        this.rvGifPanelCategory = rvGifPanelCategory;
        this.vpGifPanelCategory = vpGifPanelCategory;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 从 {@code layout/fragment_gif_panel.xml} 膨胀出布局并绑定控件。
     *
     * @param inflater inflater
     * @return 新绑定
     */
    @NonNull
    public static FragmentGifPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root gets no layout params from a container.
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
    public static FragmentGifPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false, so the layout root is returned; a non-null parent only shapes
        // its layout params.
        View root = inflater.inflate(R.layout.fragment_gif_panel, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the RecyclerView id and then the ViewPager2 id; if the first is missing, the second
     * is never looked up.
     */
    @NonNull
    public static FragmentGifPanelBinding bind(@NonNull View rootView) {
        int id = R.id.rv_gif_panel_category;
        RecyclerView rvGifPanelCategory = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (rvGifPanelCategory == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.vp_gif_panel_category;
        ViewPager2 vpGifPanelCategory = (ViewPager2) ViewFinder.findChildViewById(rootView, id);
        if (vpGifPanelCategory == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Throws ClassCastException if the root is not a LinearLayout, even when both children
        // were found.
        return new FragmentGifPanelBinding((LinearLayout) rootView,
                rvGifPanelCategory, vpGifPanelCategory);
    }
}
