/*
 * The IntDef has source retention, so lint checks that annotated ints are QUESTION or EMAIL, but
 * nothing checks this at run time.
 */
package xyz.fenvaria.messenger.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How a forgotten private-box passcode is recovered: a security question or an e-mail code. 0 is
 * neither, so a missing intent extra selects no mode.
 */
@IntDef({SecurityMode.QUESTION, SecurityMode.EMAIL})
@Retention(RetentionPolicy.SOURCE)
public @interface SecurityMode {
    int QUESTION = 1;
    int EMAIL = 2;
}
