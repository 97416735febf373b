/*
 * Drives the quick responses page reached from settings. Each "Add" tap, or a tap on an existing
 * response, opens an editor dialog that write() fills and confirms. Two responses are added and
 * the first is then rewritten. The templates read straight from DataSource must be the edited
 * first text followed by the second, so an edit has to replace the entry, not add another.
 */
package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertEquals;
import static xyz.fenvaria.messenger.Taps.dialog;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Template;

/** Quick responses are kept from the settings page: two added, one changed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class QuickResponseJobTest {

    private static void write(Activity page, String text) {
        // Uses whichever dialog is showing for the page, so write must always follow the tap that
        // opened the editor.
        View dialog = dialog(page);
        ((EditText) dialog.findViewById(R.id.et_quick_response_msg)).setText(text);
        tap(dialog.findViewById(R.id.tv_quick_response_add));
    }

    @Test
    public void responsesAreAddedAndEditedFromSettings() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch?");
        Activity settings = Taps.settings(main);
        tap(settings, "Quick responses");
        Activity page = Taps.next(settings);
        tap(page, "Add");
        write(page, "On my way");
        tap(page, "Add");
        write(page, "Call you later");
        // Tapping an existing response opens the same editor, with the same field and confirm
        // button, so saving it changes that entry.
        tap(page, "On my way");
        write(page, "On my way, 5 min");

        // The store's order is compared, so the edited response must keep its first position.
        List<String> texts = new ArrayList<>();
        for (Template template : DataSource.INSTANCE.getTemplatesAsList(page)) {
            texts.add(template.getText());
        }
        assertEquals(List.of("On my way, 5 min", "Call you later"), texts);
    }
}
