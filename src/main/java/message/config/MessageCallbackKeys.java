/*
 * Reads the primary and secondary callback values from the global config into constants during
 * class initialization, so the config must be set before the class is first used.
 */
package message.config;

import com.welvelix.message.common.model.MessageCoreConfig;

import app.core.AppGlobals;
import kotlin.jvm.internal.Intrinsics;

public class MessageCallbackKeys {
    public static final String primaryCallbackValue;
    public static final String secondaryCallbackValue;

    static {
        MessageCoreConfig messageCoreConfig = AppGlobals.mConfig;
        if (messageCoreConfig != null) {
            primaryCallbackValue = messageCoreConfig.getCallback().getCallbackValues().getPrimaryValue();
            // The config is read again for the second value with its own check; either missing
            // read aborts initialization with the uninitialized-property exception.
            MessageCoreConfig messageCoreConfig2 = AppGlobals.mConfig;
            if (messageCoreConfig2 != null) {
                secondaryCallbackValue = messageCoreConfig2.getCallback().getCallbackValues().getSecondaryValue();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mConfig");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mConfig");
            throw null;
        }
    }
}
