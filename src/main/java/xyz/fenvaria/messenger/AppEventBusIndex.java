/*
 * Builds a fixed lookup table that greenrobot EventBus can consult when an object registers, in
 * place of scanning its class for subscriber methods. A static initializer fills one shared map
 * keyed by subscriber class. Each entry lists the handler method names, the event type each takes
 * and the delivery thread. getSubscriberInfo then answers lookups from that map. The table is
 * filled once when the class loads and is only read afterwards, so each name and parameter type
 * here has to keep matching a real method on its class, or that entry cannot be resolved.
 */
package xyz.fenvaria.messenger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import events.FolderTabUpdateEvent;
import events.ConversationRenamedEvent;
import xyz.fenvaria.messenger.shared.event.ConversationListRefreshEvent;
import events.TransactionEndEvent;
import events.ConversationBackgroundChangedEvent;
import events.ConversationListUpdateEvent;
import events.TemplateItemEvent;
import events.FolderTabEvent;
import events.FolderCreatedEvent;

import license.LicenseStatusChangedEvent;

import xyz.fenvaria.messenger.shared.data.event.BluetoothStateChangeEvent;
import xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent;
import xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent;
import xyz.fenvaria.messenger.shared.data.event.DownloadStickerEvent;
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent;
import xyz.fenvaria.messenger.shared.data.event.UpdateScheduledMessageStatusEvent;
import xyz.fenvaria.messenger.shared.data.event.UseStickerInfoEvent;

public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, so it holds at most one SubscriberInfo per class, because put
     * replaces any earlier entry for the same key.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough here: it is written only during class initialization, which
        // the JVM completes before other threads can use the class, and it is only read after
        // that.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every entry passes true as the second argument, which tells EventBus to also check
        // superclasses. Every handler in the table uses ThreadMode.MAIN, so handlers run on the
        // Android main thread and may touch views. UpdateLocalStickerInfoEvent reaches four
        // sticker screens: this one, the mine, panel and detail fragments.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStoreFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStickerEvent", DownloadStickerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateLocalStickerInfoEvent", UpdateLocalStickerInfoEvent.class, ThreadMode.MAIN),
        }));

        // TemplateItemEvent has this single subscriber in the table.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTemplateItem", TemplateItemEvent.class, ThreadMode.MAIN),
        }));

        // DeleteConversationEvent also goes to PrivateConversationListFragment, so one post
        // updates both lists while both are registered.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.BlacklistConversationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeleteConversationEvent", DeleteConversationEvent.class, ThreadMode.MAIN),
        }));

        // updateFolderTab appears twice with different event types, so the class needs two methods
        // of that name, one taking FolderTabEvent and one taking FolderTabUpdateEvent. EventBus
        // picks the method by the class of the posted event.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBluetoothStateChange", CarBluetoothConnectedStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("initialTransactionEnd", TransactionEndEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFolderTab", FolderTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateSetExactAlarm", UpdateScheduledMessageStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFolderTab", FolderTabUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateConversationList", ConversationListUpdateEvent.class, ThreadMode.MAIN),
        }));

        // UpdateScheduledMessageStatusEvent and ConversationListUpdateEvent are also delivered to
        // ConversationListFragment. One post therefore reaches both fragments while both are
        // registered, each through its own method name.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.message.MessageListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTitle", ConversationRenamedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateConversationBackground", ConversationBackgroundChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateScheduledMessageStatus", UpdateScheduledMessageStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateConversationEvent", ConversationListUpdateEvent.class, ThreadMode.MAIN),
        }));

        // The only subscriber listed for LicenseStatusChangedEvent.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.application.AdsAppDelegate.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLicenseStatusChangedEvent", LicenseStatusChangedEvent.class, ThreadMode.MAIN),
        }));

        // ConversationBackgroundChangedEvent has three subscribers: this fragment,
        // MessageListFragment and ContactDetailActivity. All three handle it in a method named
        // onUpdateConversationBackground.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.MessageListPreviewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateConversationBackground", ConversationBackgroundChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerMineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateLocalStickerInfoEvent", UpdateLocalStickerInfoEvent.class, ThreadMode.MAIN),
        }));

        // Shares CarBluetoothConnectedStateChangeEvent with ConversationListFragment under the
        // same method name.
        putIndex(new SimpleSubscriberInfo(com.welvelix.ui.activity.AutoReplySettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBluetoothStateChange", CarBluetoothConnectedStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // Uses the same method name onBluetoothStateChange, but this class receives
        // BluetoothStateChangeEvent, not the car-connection event.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBluetoothStateChange", BluetoothStateChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateLocalStickerInfoEvent", UpdateLocalStickerInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUseStickerInfoEvent", UseStickerInfoEvent.class, ThreadMode.MAIN),
        }));

        // updateTitle here takes FolderCreatedEvent, while the other updateTitle entries take
        // ConversationRenamedEvent. The names match only by chance; each class has its own method.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.activity.MessengerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTitle", FolderCreatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateConversationList", ConversationListRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.activity.ContactDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTitle", ConversationRenamedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateConversationBackground", ConversationBackgroundChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.PrivateConversationListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeleteConversationEvent", DeleteConversationEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStickerEvent", DownloadStickerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateLocalStickerInfoEvent", UpdateLocalStickerInfoEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys the entry by the class it describes, so a second call for the same class would silently
     * replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Looks up the exact class by equality, so a subclass that is not listed gets null even if its
     * parent is listed. A null return lets EventBus fall back to finding that class's methods
     * itself.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
