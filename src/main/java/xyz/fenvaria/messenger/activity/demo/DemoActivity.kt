/*
 * Sets up a recipient entry field on the create-conversation layout so typed text is split at
 * commas and matched against phone contacts, with the mobile-only filter and highlight color taken
 * from Settings.
 */
package xyz.fenvaria.messenger.activity.demo

import android.os.Bundle
import android.widget.MultiAutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import com.android.ex.chips.BaseRecipientAdapter
import com.android.ex.chips.RecipientEditTextView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings

class DemoActivity : AppCompatActivity() {

    /**
     * Resolved lazily on first access, so it must not be touched before setContentView runs in
     * onCreate.
     */
    private val contactEntry: RecipientEditTextView by lazy { findViewById(R.id.contact_entry) as RecipientEditTextView }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_conversation)

        contactEntry.tokenizer = MultiAutoCompleteTextView.CommaTokenizer()
        contactEntry.highlightColor = Settings.mainColorSet.colorAccent

        val adapter = BaseRecipientAdapter(BaseRecipientAdapter.QUERY_TYPE_PHONE, this)
        adapter.setShowMobileOnly(Settings.mobileOnly)
        contactEntry.setAdapter(adapter)
    }
}
