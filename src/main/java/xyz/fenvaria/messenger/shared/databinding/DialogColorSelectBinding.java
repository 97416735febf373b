/*
 * Holds the views of the color select dialog, whose root is a RelativeLayout. It contains a close
 * icon, two LinearLayout containers, a LobsterPicker, its shade slider and an apply text view.
 * inflate produces the root and passes it to bind. bind resolves all six children in a fixed order
 * and constructs the holder only when none is null. The first id not found raises a
 * NullPointerException naming it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogColorSelectBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Returned by getRoot as a RelativeLayout.
     */
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootView;

    /**
     * Typed as AppCompatImageView, so bind's cast fails unless the view with this id is that class
     * or a subclass of it.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivColorSelectClose;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llBtnContainer;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llColorSelectContainer;
    /**
     * Shares the ids lobsterpicker and shadeslider with DialogColorPreferenceBinding. Resource ids
     * are not tied to one layout, so which view is found depends on the root passed to bind.
     */
    @androidx.annotation.NonNull
    public final com.larswerkman.lobsterpicker.LobsterPicker lobsterpicker;
    @androidx.annotation.NonNull
    public final com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider shadeslider;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvColorSelectApply;

    /**
     * Private; called only from bind with references already checked for null.
     */
    private DialogColorSelectBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
            @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivColorSelectClose,
            @androidx.annotation.NonNull android.widget.LinearLayout llBtnContainer,
            @androidx.annotation.NonNull android.widget.LinearLayout llColorSelectContainer,
            @androidx.annotation.NonNull com.larswerkman.lobsterpicker.LobsterPicker lobsterpicker,
            @androidx.annotation.NonNull com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider shadeslider,
            @androidx.annotation.NonNull android.widget.TextView tvColorSelectApply) {
        this.rootView = rootView;
        this.ivColorSelectClose = ivColorSelectClose;
        this.llBtnContainer = llBtnContainer;
        this.llColorSelectContainer = llColorSelectContainer;
        this.lobsterpicker = lobsterpicker;
        this.shadeslider = shadeslider;
        this.tvColorSelectApply = tvColorSelectApply;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogColorSelectBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and attaches by hand, so bind always gets the dialog root
     * and not the parent. parent must be non-null when attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static DialogColorSelectBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.dialog_color_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for a missing child and ClassCastException for a child or root
     * of the wrong type.
     */
    @androidx.annotation.NonNull
    public static DialogColorSelectBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
            int id;
            // Labeled block: each null lookup breaks to the error code after it, skipping
            // construction. A full pass always exits by the return inside.
            missingId: {
                // The close icon is looked up first. If it is missing, nothing else is checked and
                // id stays at R.id.iv_color_select_close.
                id = R.id.iv_color_select_close;
        androidx.appcompat.widget.AppCompatImageView ivColorSelectClose = (androidx.appcompat.widget.AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivColorSelectClose == null) {
            break missingId;
        }

            id = R.id.ll_btn_container;
        android.widget.LinearLayout llBtnContainer = (android.widget.LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (llBtnContainer == null) {
            break missingId;
        }

            id = R.id.ll_color_select_container;
        android.widget.LinearLayout llColorSelectContainer = (android.widget.LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (llColorSelectContainer == null) {
            break missingId;
        }

            id = R.id.lobsterpicker;
        com.larswerkman.lobsterpicker.LobsterPicker lobsterpicker = (com.larswerkman.lobsterpicker.LobsterPicker) ViewFinder.findChildViewById(rootView, id);
        if (lobsterpicker == null) {
            break missingId;
        }

            id = R.id.shadeslider;
        com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider shadeslider = (com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider) ViewFinder.findChildViewById(rootView, id);
        if (shadeslider == null) {
            break missingId;
        }

            // This is the last of the six lookups. Reaching it means the close icon, both
            // containers, the picker and the slider were all found.
            id = R.id.tv_color_select_apply;
        android.widget.TextView tvColorSelectApply = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvColorSelectApply == null) {
            break missingId;
        }

            // The root is cast to RelativeLayout only here, after every child has been found.
            return new DialogColorSelectBinding((android.widget.RelativeLayout) rootView, ivColorSelectClose,
                llBtnContainer, llColorSelectContainer, lobsterpicker, shadeslider,
                tvColorSelectApply);
        }
            // getResourceName turns the failed id into a package:id/name string, so a missing
            // apply view is reported as something ending in id/tv_color_select_apply.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
