/*
 * Holds the views of the color preference dialog, whose root is a ScrollView. That root contains a
 * GridView of colors, a LobsterPicker, a LobsterShadeSlider and a LinearLayout named normalize.
 * inflate produces the root, and bind looks up the four children by id in a fixed order. It builds
 * the holder only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogColorPreferenceBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Kept as a ScrollView so getRoot can return that type without a cast.
     */
    @androidx.annotation.NonNull
    private final android.widget.ScrollView rootView;

    @androidx.annotation.NonNull
    public final android.widget.GridView colorPicker;
    /**
     * bind only finds the picker and the shade slider. It does not connect them, so any link
     * between the two has to be made by the caller.
     */
    @androidx.annotation.NonNull
    public final com.larswerkman.lobsterpicker.LobsterPicker lobsterpicker;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout normalize;
    @androidx.annotation.NonNull
    public final com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider shadeslider;

    private DialogColorPreferenceBinding(@androidx.annotation.NonNull android.widget.ScrollView rootView,
            @androidx.annotation.NonNull android.widget.GridView colorPicker,
            @androidx.annotation.NonNull com.larswerkman.lobsterpicker.LobsterPicker lobsterpicker,
            @androidx.annotation.NonNull android.widget.LinearLayout normalize,
            @androidx.annotation.NonNull com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider shadeslider) {
        this.rootView = rootView;
        this.colorPicker = colorPicker;
        this.lobsterpicker = lobsterpicker;
        this.normalize = normalize;
        this.shadeslider = shadeslider;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.ScrollView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogColorPreferenceBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached so the returned view is the ScrollView root. A non-null parent still
     * supplies layout params, and parent is required when attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static DialogColorPreferenceBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.dialog_color_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for a missing child and ClassCastException if a child, or the
     * root, is not the declared type.
     */
    @androidx.annotation.NonNull
    public static DialogColorPreferenceBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
            int id;
            // Any failed lookup breaks out here, leaving id set to the view that was missing, for
            // the error message below.
            missingId: {
                id = R.id.color_picker;
        android.widget.GridView colorPicker = (android.widget.GridView) ViewFinder.findChildViewById(rootView, id);
        if (colorPicker == null) {
            break missingId;
        }

            id = R.id.lobsterpicker;
        com.larswerkman.lobsterpicker.LobsterPicker lobsterpicker = (com.larswerkman.lobsterpicker.LobsterPicker) ViewFinder.findChildViewById(rootView, id);
        if (lobsterpicker == null) {
            break missingId;
        }

            id = R.id.normalize;
        android.widget.LinearLayout normalize = (android.widget.LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (normalize == null) {
            break missingId;
        }

            // The slider is checked last. A miss here means the grid, picker and normalize views
            // were all found.
            id = R.id.shadeslider;
        com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider shadeslider = (com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider) ViewFinder.findChildViewById(rootView, id);
        if (shadeslider == null) {
            break missingId;
        }

            // The root is cast to ScrollView only after the four lookups.
            return new DialogColorPreferenceBinding((android.widget.ScrollView) rootView, colorPicker,
                lobsterpicker, normalize, shadeslider);
        }
            // Builds a readable package:id/name message from the id that failed, for example one
            // ending in id/shadeslider.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
