/*
 * Shows a dialog with two choices, replace and append, each wired to its own click listener.
 * onCreate sets the dialog style before any view exists. onCreateView makes the window background
 * transparent and inflates the layout. onStart runs once the dialog window is available and
 * resizes that window to 80% of the screen width.
 */
package app.dialog2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.applovin.impl.mediation.debugger.ui.testmode.d_2;
import com.applovin.impl.mediation.debugger.ui.testmode.e_2;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

public class SampleChooseDialogFragment extends ThinkDialogFragment {
    public static final int DEFAULT_VALUE = 0;
    public SampleChooseListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(1, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // With a transparent window background, only the inflated layout draws visible
                // content.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return inflater.inflate(R.layout.dialog_fragment_sample_choose, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // Both early returns keep the default window size when no dialog or window exists.
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Dialog takes 80% of the screen width
        int dialogWidth = (int) (screenWidth * 0.8f);
        // For example, a 1080-pixel-wide screen gives (int)(1080 * 0.8f) = 864 pixels. The height
        // stays at whatever the window attributes already hold.
        window.setLayout(dialogWidth, window.getAttributes().height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout replaceButton = (LinearLayout) view.findViewById(R.id.btn_sample_replace);
        // Each button gets a separate listener instance, built from this fragment and a fixed
        // number.
        replaceButton.setOnClickListener(new d_2(this, 5));
        LinearLayout appendButton = (LinearLayout) view.findViewById(R.id.btn_sample_append);
        appendButton.setOnClickListener(new e_2(this, 3));
    }

    public interface SampleChooseListener {}
}
