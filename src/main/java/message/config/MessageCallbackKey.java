package message.config;

import com.welvelix.message.common.model.MessageCoreConfig;

import db.AppGlobals;
import n7.a_2;

public class MessageCallbackKey {
    public static final String callbackValue;

    static {
        // Needs AppGlobals.mConfig set first; if it is null, class initialization fails with a
        // NullPointerException.
        MessageCoreConfig messageCoreConfig = AppGlobals.mConfig;
        if (messageCoreConfig != null) {
            callbackValue = messageCoreConfig.getCallback().getCallbackValues().getCallbackValue();
        } else {
            a_2.t("mConfig");
            throw null;
        }
    }
}
