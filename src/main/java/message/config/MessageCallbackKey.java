/*
 * Copies the configured callback value into a constant once, when the class is first initialized.
 */
package message.config;

import com.welvelix.message.common.model.MessageCoreConfig;

import app.core.AppGlobals;
import kotlin.jvm.internal.Intrinsics;

public class MessageCallbackKey {
    public static final String callbackValue;

    static {
        MessageCoreConfig messageCoreConfig = AppGlobals.mConfig;
        // If the global config is unset, initialization throws and the class stays unusable
        // afterwards.
        if (messageCoreConfig != null) {
            callbackValue = messageCoreConfig.getCallback().getCallbackValues().getCallbackValue();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mConfig");
            throw null;
        }
    }
}
