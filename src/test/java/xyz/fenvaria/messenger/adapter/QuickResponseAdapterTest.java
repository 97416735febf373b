/*
 * Puts QuickResponseAdapter in a bare RecyclerView with a listener that records sends and edit
 * selections in two lists. show() stores templates through DataSource, hands the stored list to
 * the adapter and lays the list out. layout() must run again after any change so view holders
 * exist at the positions being clicked. One test moves a row and checks the stored order and what
 * a tap sends. The other turns edit mode on and checks that taps only change the selection.
 */
package xyz.fenvaria.messenger.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Template;
import xyz.fenvaria.messenger.shared.util.listener.QuickResponseClickListener;
import xyz.fenvaria.messenger.Taps;

/** The quick-response list: tapping one sends it, dragging reorders and saves the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickResponseAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every template the adapter reported as tapped to send, in tap order.
     */
    private final List<Template> clicked = new ArrayList<>();
    /**
     * Replaced wholesale on each onTemplateEdit call, so it always holds only the latest selection
     * the adapter reported.
     */
    private final List<Template> edited = new ArrayList<>();
    private final QuickResponseAdapter adapter = new QuickResponseAdapter(new QuickResponseClickListener() {
        @Override
        public void onTemplateClick(Template template) {
            clicked.add(template);
        }

        @Override
        public void onTemplateEdit(List<Template> templates) {
            edited.clear();
            edited.addAll(templates);
        }
    });
    private RecyclerView list;

    private void show(String... texts) {
        for (int i = 0; i < texts.length; i++) {
            Template template = new Template();
            template.setText(texts[i]);
            // Priority is the argument index, which is what lets the reordering assertions assume
            // the stored order starts as the order the texts were given.
            template.setPriority(i);
            DataSource.INSTANCE.insertTemplate(context, template);
        }
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The adapter's data comes from the store, not from the local templates, so it matches
        // what the assertions later read back.
        adapter.setTemplateData(DataSource.INSTANCE.getTemplatesAsList(context));
        layout();
    }

    private void layout() {
        // An exact 1080x1920 size gives the list room to bind every row, so
        // findViewHolderForAdapterPosition returns a holder for each of the two or three items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void draggingAResponseSavesTheNewOrderAndTappingOneSendsIt() {
        show("On my way", "Call you later", "OK");

        // Moving position 0 to 2 turns [On my way, Call you later, OK] into [Call you later, OK,
        // On my way]. The assertions read this from DataSource, so onMove must persist the order
        // as well as reorder the rows.
        adapter.onMove(0, 2);
        List<Template> stored = DataSource.INSTANCE.getTemplatesAsList(context);
        assertEquals("Call you later", stored.get(0).getText());
        assertEquals("OK", stored.get(1).getText());
        assertEquals("On my way", stored.get(2).getText());
        // Rebinds rows after the move so that position 1 holds "OK" when it is clicked.
        layout();

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("OK", clicked.get(0).getText());
    }

    @Test
    public void inEditModeTapsToggleTheSelectionInsteadOfSending() {
        show("On my way", "OK");
        adapter.setEditMode(true);

        // Trace: tapping 0 selects "On my way" and tapping 1 adds "OK", giving 2. Tapping 0 again
        // removes "On my way", leaving only "OK", and nothing is sent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, edited.size());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(1, edited.size());
        assertEquals("OK", edited.get(0).getText());
        assertTrue(clicked.isEmpty());
    }
}
