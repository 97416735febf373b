/*
 * Shows a developer debug screen listing app state in a TorveTor list: Android ID, launch count,
 * fresh-install version code, initial and build channels, Google advertising ID, installer and
 * promotion source. Some rows can be edited or copied. onCreate sets up the title bar and calls
 * setupInfoList, which builds every row and a new adapter from MessagePrefs and ChannelController.
 * Clickable rows carry numeric ids that one shared listener switches on. Each edit, including
 * those made through the two nested dialog fragments, writes to MessagePrefs or ChannelController
 * and then calls setupInfoList again so the rows show the new values.
 */
package com.welvelix.developer;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.mms.config.MessagePrefs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.welvelix.channel.core.ChannelController;
import com.welvelix.common.Logger;
import com.welvelix.common.ui.torvetor.ThinkItemView;
import com.welvelix.common.ui.torvetor.TorveTor;
import com.welvelix.common.ui.torvetor.TorveTorItemView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.message.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MiscInfoDebugActivity extends androidx.appcompat.app.AppCompatActivity {

    private static final Logger log = Logger.create(Logger.decode("2A061C07160910082B0A062A0037041B061236130F"));

    /**
     * Written on a background thread by loadAdvertisingId and stays null until that lookup
     * succeeds, so the copy action for id 7 does nothing before then.
     */
    private String advertisingId;
    /**
     * Read only by the id 9 branch, which shows a not-found toast while this is null or empty.
     */
    private String pushInstanceToken;

    /**
     * Kept as a field so the background lookup can set its comment once the ID arrives; each
     * setupInfoList call replaces it with a new row.
     */
    private ThinkItemView advertisingIdItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_misc_info_debug);

        TitleBar titleBar = findViewById(R.id.title_bar);
        // The back arrow only finishes the activity; apply() commits the chained title settings.
        titleBar.getConfigure().setTitle(TitleBar.TitleMode.View, "BatteryDrainApp Misc Info")
                .setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).apply();

        setupInfoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared by the clickable rows. The position is the id given to the ThinkItemView constructor,
     * not the row's index in the list, so ids 1, 2, 3, 7, 9 and 10 select branches and any other
     * id, such as 8, does nothing.
     */
    private final TorveTorItemView.ThinkItemClickListener itemClickListener = new TorveTorItemView.ThinkItemClickListener() {
        @Override
        public void onThinkItemClick(int position) {
            switch (position) {
                case 1: {
                    LaunchCountDialogFragment.newInstance().show(getSupportFragmentManager(), "LaunchCountDialogFragment");
                    break;
                }
                case 2: {
                    // Toggles between two channels: if the current initial channel is anything
                    // other than NineApps, NineApps is chosen, otherwise Global. So repeated
                    // clicks go Global, NineApps, Global.
                    ChannelController.Channel channel = ChannelController.getInitialChannel(getApplicationContext()) != ChannelController.Channel.NineApps
                            ? ChannelController.Channel.NineApps : ChannelController.Channel.Global;
                    MessagePrefs.setInitialChannel(MiscInfoDebugActivity.this, channel.channelId);
                    MessagePrefs.setInitialChannel(MiscInfoDebugActivity.this, channel.channelName);

                    // Rebuilds the list so the Initial Channel row shows the channel just stored.
                    setupInfoList();
                    break;
                }
                case 3:
                    // Re-applies the build channel, then rebuilds so both channel rows reflect any
                    // change.
                    ChannelController.applyBuildChannel(MiscInfoDebugActivity.this);
                    setupInfoList();
                    break;
                case 7:
                    // The click is silent before the async lookup has filled advertisingId, or
                    // when that lookup failed.
                    if (!TextUtils.isEmpty(advertisingId)) {
                        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText(null, advertisingId);
                        mClipboardManager.setPrimaryClip(mClipData);
                        Toast.makeText(MiscInfoDebugActivity.this, "Already copied to ClipBoard.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 9: {
                    // Reads the field once so the check and the copy use the same value.
                    final String token = pushInstanceToken;
                    if (!TextUtils.isEmpty(token)) {
                        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText(null, token);
                        mClipboardManager.setPrimaryClip(mClipData);
                        Toast.makeText(MiscInfoDebugActivity.this, "Already copied to ClipBoard.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MiscInfoDebugActivity.this, "PushInstanceToken is not found", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 10: {
                    // Passes the currently stored code so the dialog's field starts pre-filled
                    // with it.
                    UpdateVersionCodeDialogFragment.newInstance(MessagePrefs.getFreshInstallVersionCode(MiscInfoDebugActivity.this)).showInActivity(MiscInfoDebugActivity.this, "UpdateVersionCodeDialogFragment");
                    break;
                }
            }
        }
    };

    /**
     * Builds a fresh item list and installs a new adapter on every call, replacing the rows rather
     * than updating them. The display order is the insertion order below, independent of the row
     * ids. Each call also starts a new advertising ID lookup.
     */
    private void setupInfoList() {
        List<com.welvelix.common.ui.torvetor.TorveTorItem> items = new LinkedList<>();

        // The build type is a fixed string here, not read from the build configuration.
        items.add(new com.welvelix.common.ui.torvetor.ThinkKeyValueItemView(MiscInfoDebugActivity.this, "Build Type", "Release"));

        items.add(new com.welvelix.common.ui.torvetor.ThinkKeyValueItemView(MiscInfoDebugActivity.this, "Android Id", AndroidUtils.getAndroidId(this)));

        com.welvelix.common.ui.torvetor.ThinkItemView launchCountItem = new com.welvelix.common.ui.torvetor.ThinkItemView(MiscInfoDebugActivity.this, 1, "Launch Count");
        // Appending an empty string turns the int count into text.
        launchCountItem.setValue(MessagePrefs.getLaunchCount(MiscInfoDebugActivity.this) + "");
        launchCountItem.setThinkItemClickListener(itemClickListener);
        items.add(launchCountItem);

        com.welvelix.common.ui.torvetor.ThinkItemView freshInstallVersionCodeItem = new com.welvelix.common.ui.torvetor.ThinkItemView(MiscInfoDebugActivity.this, 10, "Fresh Install Version Code");
        freshInstallVersionCodeItem.setValue(String.valueOf(MessagePrefs.getFreshInstallVersionCode(MiscInfoDebugActivity.this)));
        freshInstallVersionCodeItem.setThinkItemClickListener(itemClickListener);
        items.add(freshInstallVersionCodeItem);

        com.welvelix.common.ui.torvetor.ThinkItemView initChannelItem = new com.welvelix.common.ui.torvetor.ThinkItemView(MiscInfoDebugActivity.this, 2, "Initial Channel");
        initChannelItem.setValue(ChannelController.getInitialChannel(MiscInfoDebugActivity.this).channelName);
        initChannelItem.setThinkItemClickListener(itemClickListener);
        items.add(initChannelItem);

        com.welvelix.common.ui.torvetor.ThinkItemView buildChannelItem = new com.welvelix.common.ui.torvetor.ThinkItemView(MiscInfoDebugActivity.this, 3, "Build Channel");
        buildChannelItem.setValue(ChannelController.getBuildChannel().channelName);
        buildChannelItem.setThinkItemClickListener(itemClickListener);
        items.add(buildChannelItem);

        // The row must be stored before loadAdvertisingId runs so the callback targets this row.
        // Its value is left unset because the ID is shown later as the row's comment.
        advertisingIdItem = new com.welvelix.common.ui.torvetor.ThinkItemView(MiscInfoDebugActivity.this, 7, "Google Advertising Id");
        advertisingIdItem.setThinkItemClickListener(itemClickListener);
        items.add(advertisingIdItem);

        // Returns at once; the lookup finishes later on a background thread.
        loadAdvertisingId();

        com.welvelix.common.ui.torvetor.ThinkItemView installerItem = new com.welvelix.common.ui.torvetor.ThinkItemView(MiscInfoDebugActivity.this, 8, "BatteryDrainApp Installer");
        String installerName = getInstallerName();
        // A null installer package is shown as the text unknown.
        installerItem.setValue(installerName == null ? "unknown" : installerName);
        installerItem.setThinkItemClickListener(itemClickListener);
        items.add(installerItem);

        // Id 41 and no click listener make this row display-only.
        com.welvelix.common.ui.torvetor.ThinkItemView promotionSourceItem = new com.welvelix.common.ui.torvetor.ThinkItemView(MiscInfoDebugActivity.this, 41, "Promotion Source");
        promotionSourceItem.setValue(MessagePrefs.getPromotionSource(MiscInfoDebugActivity.this));
        items.add(promotionSourceItem);

        TorveTor infoList = findViewById(R.id.tlv_infos);
        com.welvelix.common.ui.torvetor.TorveTorAdapter adapter = new com.welvelix.common.ui.torvetor.TorveTorAdapter(items);
        infoList.setAdapter(adapter);
    }

    /**
     * Asks PackageManager which package installed this app and logs the answer, which may be null.
     */
    private String getInstallerName() {
        PackageManager packageManager = getPackageManager();
        final String packageName = getPackageName();
        String installer = packageManager.getInstallerPackageName(packageName);

        log.debug("app installer: " + installer);
        return installer;
    }

    /**
     * Offers two actions on the stored launch count; each action refreshes the host's list
     * afterward.
     */
    public static final class LaunchCountDialogFragment extends com.welvelix.common.ui.dialog.ThinkDialogFragment {
        public static LaunchCountDialogFragment newInstance() {
            return new LaunchCountDialogFragment();
        }

        /**
         * The ListItem ids 0 and 1 are the values the click switch receives as which.
         */
        @Override
        public Dialog e() {
            List<com.welvelix.common.ui.dialog.ThinkDialogFragment.ListItem> items = new ArrayList<>();

            items.add(new com.welvelix.common.ui.dialog.ThinkDialogFragment.ListItem(0, "Reset to 0"));
            items.add(new com.welvelix.common.ui.dialog.ThinkDialogFragment.ListItem(1, "Increase"));

            Builder builder = new Builder(getActivity());
            builder.title = "Launch Count";
            return builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // The cast requires the host to be MiscInfoDebugActivity so the list
                            // can be rebuilt.
                            MessagePrefs.setLaunchCount(getActivity(), 0);
                            ((MiscInfoDebugActivity) getActivity()).setupInfoList();
                            break;
                        case 1:
                            // Read, add one, write: a stored count of 5 becomes 6.
                            MessagePrefs.setLaunchCount(getActivity(), MessagePrefs.getLaunchCount(getActivity()) + 1);
                            ((MiscInfoDebugActivity) getActivity()).setupInfoList();
                            break;
                    }
                }
            }).create();
        }
    }

    /**
     * The generic parameter ties this dialog to MiscInfoDebugActivity as its host.
     */
    public static final class UpdateVersionCodeDialogFragment extends com.welvelix.common.ui.dialog.ThinkDialogFragment<MiscInfoDebugActivity> {
        /**
         * The code goes into the arguments bundle so it is still available when the fragment is
         * recreated.
         */
        public static UpdateVersionCodeDialogFragment newInstance(long versionCode) {
            UpdateVersionCodeDialogFragment fragment = new UpdateVersionCodeDialogFragment();
            Bundle args = new Bundle();
            args.putLong("version_code", versionCode);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog e() {
            final long versionCode = getArguments().getLong("version_code");
            final com.rengwuxian.materialedittext.MaterialEditText input = new com.rengwuxian.materialedittext.MaterialEditText(getActivity());
            input.setMetTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.th_dialog_content_text));
            input.setFloatingLabel(2);
            input.setHint("Version Code");
            input.setText(String.valueOf(versionCode));
            input.setFloatingLabelText(null);
            input.setSingleLine(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(requireContext().getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_horizontal),
                    requireContext().getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_vertical),
                    requireContext().getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_horizontal),
                    requireContext().getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_vertical));
            input.setLayoutParams(layoutParams);
            // A number-only input type limits the keyboard to digits.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);

            Builder builder = new Builder(getActivity());
            builder.title = "Update Version Code";
            builder.contentView = input;
            // The positive button is created with no listener so its click can be replaced in
            // onShow. Only then can invalid input keep the dialog open instead of dismissing it.
            final androidx.appcompat.app.AlertDialog dialog = builder.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) null).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // getButton only returns the button once the dialog is showing, which is why
                    // this is wired in onShow.
                    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String versionCodeStr = input.getText().toString();

                            // Empty input shakes the field and leaves the dialog open.
                            if (TextUtils.isEmpty(versionCodeStr)) {
                                // Shake the edit text
                                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                input.startAnimation(shake);
                                return;
                            }
                            log.debug("version code: " + versionCodeStr);
                            try {
                                // Digits alone can still fail here: a value beyond int range, such
                                // as 3000000000, throws NumberFormatException and lands in the
                                // shake branch below.
                                int newVersionCode = Integer.parseInt(versionCodeStr);
                                MessagePrefs.setFreshInstallVersionCode(getActivity(), newVersionCode);
                                ((MiscInfoDebugActivity) getActivity()).setupInfoList();
                                // The dialog closes only after the new code is saved and the list
                                // rebuilt.
                                dialog.dismiss();
                            } catch (NumberFormatException e) {
                                // Shake the edit text
                                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                input.startAnimation(shake);
                            }
                        }
                    });

                }
            });

            return dialog;
        }
    }

    /**
     * Runs the Play services lookup on a background executor. On any of the three caught
     * exceptions it returns without touching the row, so the ID stays unshown.
     */
    private void loadAdvertisingId() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(MiscInfoDebugActivity.this);
                    // A null Info result leaves advertisingId null, and the row's comment is then
                    // set to null.
                    advertisingId = info != null ? info.getId() : null;
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    return;
                }
                // View changes must happen on the UI thread, so the row update is posted back
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // advertisingIdItem is read when this runs, so it updates whichever row
                        // the latest setupInfoList call created.
                        advertisingIdItem.setComment(advertisingId);
                    }
                });
            }
        });
    }
}
