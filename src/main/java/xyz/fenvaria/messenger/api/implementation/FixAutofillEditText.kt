package xyz.fenvaria.messenger.api.implementation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The email and password fields of the account's login page (page_password_verification). */
class FixAutofillEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
