/*
 * Collects recipient numbers in one text field, either typed or added by tapping recent
 * conversations, and hands them to ComposeSendHelper when the done button is pressed. Recent
 * contacts load on a worker thread and come back on the main thread to fill the list, unless the
 * activity is already closing. When opened to edit recipients, the field starts with the given
 * numbers followed by a separator, so tapped numbers are appended after them.
 */
package xyz.fenvaria.messenger.activity.compose

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ui.click.ClickListenerDispatcher
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.adapter.ContactAdapter
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener
import xyz.fenvaria.messenger.shared.view.WhitableToolbar

/**
 * Picks the recipients of a conversation: typed, or tapped in the recent list. Opened with
 * ACTION_EDIT_RECIPIENTS it starts from a conversation's numbers, so one can be added or removed.
 */
class ComposeActivity : BaseAppActivity(), ContactClickedListener {

    /**
     * These views are looked up lazily, so they must not be read before setContentView; the
     * toolbar and entry throw if missing.
     */
    private val toolbar: WhitableToolbar by lazy { requireViewById<WhitableToolbar>(R.id.toolbar) }
    private val contactEntry: EditText by lazy { requireViewById<EditText>(R.id.contact_entry) }
    private val recentContacts: RecyclerView by lazy { requireViewById<RecyclerView>(R.id.recent_contacts) }
    private val loading: View? by lazy { findViewById<View>(R.id.loading) }

    /**
     * The helper keeps a reference to the entry and reads it only when the done button is pressed.
     */
    private val sendHelper by lazy { ComposeSendHelper(this, contactEntry) }

    override val topBar: View?
        get() = toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compose)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setBackgroundColor(Settings.mainColorSet.color)
        ActivityUtils.setStatusBarColor(this, Settings.mainColorSet.colorDark, Settings.mainColorSet.color)

        if (intent.action == ComposeConstants.ACTION_EDIT_RECIPIENTS) {
            val numbers = intent.getStringExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_NUMBERS)
            title = intent.getStringExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_TITLE) ?: getString(R.string.edit_recipients)
            if (!numbers.isNullOrBlank()) {
                // The trailing ", " makes the next number a separate entry. For example, "5551234"
                // becomes "5551234, ", and tapping 7770000 then gives "5551234, 7770000, ".
                contactEntry.setText("$numbers, ")
                // The cursor is moved to the end so typing continues after the numbers already
                // there.
                contactEntry.setSelection(contactEntry.text.length)
            }
        }

        findViewById<FloatingActionButton>(R.id.fab)?.setOnClickListener(ClickListenerDispatcher(sendHelper, emptyList<String>(), 4))

        recentContacts.layoutManager = LinearLayoutManager(this)
        loading?.visibility = View.VISIBLE
        // The spinner is hidden on any result, but the adapter is set only while the activity is
        // alive.
        ComposeContactsProvider(applicationContext) { conversations ->
            loading?.visibility = View.GONE
            if (!isFinishing && !isDestroyed) {
                recentContacts.adapter = ContactAdapter(conversations, this)
            }
        }.load(Handler(Looper.getMainLooper()))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** A recent conversation adds its number to the recipients. */
    override fun onClicked(conversation: Conversation) {
        // A conversation without numbers adds nothing.
        val number = conversation.phoneNumbers ?: return
        // A number whose text already appears in the field is not appended a second time.
        if (!contactEntry.text.toString().contains(number)) {
            contactEntry.append("$number, ")
        }
    }

    override fun numberClicked(number: String) {
        if (!contactEntry.text.toString().contains(number)) {
            contactEntry.append("$number, ")
        }
    }
}
