/*
 * Builds a vertical list inside itself and fills it from a background thread. The phone's contacts
 * are queried there, each is converted to a Conversation, and the finished list is posted back to
 * the main thread. The static showContacts passes a list to the adapter's setContacts.
 */
package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.permission.DispatchRunnable;
import xyz.fenvaria.messenger.adapter.AttachContactAdapter;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.databinding.ViewAttachContactBinding;
import xyz.fenvaria.messenger.shared.util.ContactUtils;

/**
 * The attach panel's contact list (view_attach_contact): the phone's contacts, read off the main
 * thread; a tap attaches the contact through the listener.
 */
public class AttachContactView extends LinearLayout {
    private final AttachContactAdapter mAdapter;

    public AttachContactView(Context context, AttachContactAdapter.OnContactAttachedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the inflated layout is added under this LinearLayout
        // directly.
        ViewAttachContactBinding binding = ViewAttachContactBinding.inflate(LayoutInflater.from(context), this, true);
        mAdapter = new AttachContactAdapter(listener);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(mAdapter);
        // The query starts as soon as the view is constructed, and the list stays empty until the
        // posted result arrives.
        new Thread(() -> {
            List<Conversation> contacts = new ArrayList<>();
            for (Contact contact : ContactUtils.INSTANCE.queryContacts(context, DataSource.INSTANCE)) {
                contacts.add(ContactListFragment.toConversation(contact));
            }
            // View.post moves the hand-off onto the main thread; a view that is not yet attached
            // runs it once it attaches.
            post(new DispatchRunnable(mAdapter, contacts, 14));
        }).start();
    }

    /** On the main thread once the contacts are read. */
    public static void showContacts(AttachContactAdapter adapter, List contacts) {
        adapter.setContacts(contacts);
    }
}
