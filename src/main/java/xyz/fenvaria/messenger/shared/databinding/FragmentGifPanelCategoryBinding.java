/*
 * Wraps the root FrameLayout of the fragment_gif_panel_category layout with three children: a
 * loading FrameLayout, a placeholder LinearLayout and a picture RecyclerView. Both inflate
 * overloads end in bind, which looks up the ids one by one and throws NullPointerException at the
 * first it cannot find. Only a fully resolved set of views reaches the private constructor, so
 * none of the fields is ever null.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * ViewBinding for {@code fragment_gif_panel_category.xml}.
 *
 * <p>通过 {@code bind(view)} 将布局视图绑定至字段。</p>
 */
public final class FragmentGifPanelCategoryBinding {

    /**
     * The view passed to bind, cast to FrameLayout; getRoot is the only way to read it.
     */
    @NonNull
    private final FrameLayout rootView;

    /** 分类加载中容器。 */
    @NonNull public final FrameLayout flGifPanelCategoryLoading;

    /** 分类占位容器。 */
    @NonNull public final LinearLayout llGifPanelCategoryPlaceholder;

    /** GIF 图片 RecyclerView。 */
    @NonNull public final RecyclerView rvGifPanelCategoryPicture;

    /**
     * Private, so bind is the only caller, and it passes only views it has already checked against
     * null.
     */
    private FragmentGifPanelCategoryBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout flGifPanelCategoryLoading,
            @NonNull LinearLayout llGifPanelCategoryPlaceholder,
            @NonNull RecyclerView rvGifPanelCategoryPicture) {
        this.rootView = rootView;
        this.flGifPanelCategoryLoading = flGifPanelCategoryLoading;
        this.llGifPanelCategoryPlaceholder = llGifPanelCategoryPlaceholder;
        this.rvGifPanelCategoryPicture = rvGifPanelCategoryPicture;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * 从 {@code layout/fragment_gif_panel_category.xml} 膨胀出布局并绑定控件。
     *
     * @param inflater inflater
     * @return 新绑定
     */
    @NonNull
    public static FragmentGifPanelCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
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
    public static FragmentGifPanelCategoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false so the returned view is the layout's root; any
        // parent is used only for its layout params.
        View root = inflater.inflate(R.layout.fragment_gif_panel_category, parent, false);
        if (attachToParent) {
            // If parent is null while attachToParent is true, this throws NullPointerException
            // before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up loading, placeholder and picture in that order; the first null result throws with
     * the resource name of that id, and the rest are skipped.
     */
    @NonNull
    public static FragmentGifPanelCategoryBinding bind(@NonNull View rootView) {
        int id = R.id.fl_gif_panel_category_loading;
        FrameLayout flGifPanelCategoryLoading = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
        if (flGifPanelCategoryLoading == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.ll_gif_panel_category_placeholder;
        LinearLayout llGifPanelCategoryPlaceholder = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (llGifPanelCategoryPlaceholder == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rv_gif_panel_category_picture;
        RecyclerView rvGifPanelCategoryPicture = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (rvGifPanelCategoryPicture == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root is cast last, so a root that is not a FrameLayout throws ClassCastException
        // after the three children were found.
        return new FragmentGifPanelCategoryBinding((FrameLayout) rootView,
                flGifPanelCategoryLoading, llGifPanelCategoryPlaceholder,
                rvGifPanelCategoryPicture);
    }
}
