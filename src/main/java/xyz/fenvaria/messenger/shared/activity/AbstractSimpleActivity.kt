/*
 * Sets the shared simple layout as the activity's content and installs its toolbar as the action
 * bar when one exists.
 */
package xyz.fenvaria.messenger.shared.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import xyz.fenvaria.messenger.shared.R

open class AbstractSimpleActivity : AppCompatActivity() {
    /**
     * Resolved lazily on first read, which onCreate does only after setContentView; null when the
     * layout has no toolbar.
     */
    val toolbar: Toolbar? by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
    }
}
