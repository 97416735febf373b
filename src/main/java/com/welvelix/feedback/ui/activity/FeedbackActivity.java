/*
 * Runs a feedback form with a body text, an email contact, an upload-logs checkbox, a type picker
 * and up to four image attachments, backed by the bound presenter that holds the attachment list
 * and the chosen type. onStart restores a saved draft, and onStop writes the trimmed fields back,
 * so typed text survives leaving the screen. Submitting checks the fields and hands them to the
 * presenter, which starts the upload. The presenter then calls showError with a task id, which
 * opens a blocking wait dialog, and later calls setRefreshing with the outcome, which closes the
 * dialog and reports the result.
 */
package com.welvelix.feedback.ui.activity;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.core.ThinkLog;
import app.feedback.FeedbackManager;
import app.feedback.FeedbackType;
import app.service.AppUtils;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.feedback.ui.presenter.BaseFeedbackPresenter;
import com.welvelix.feedback.ui.view.FeedbackTypeOptionsBase;
import com.welvelix.message.R;

import java.io.File;
import java.util.List;

import lifecycle.PresenterBinding;

@PresenterBinding(BaseFeedbackPresenter.class)
public class FeedbackActivity extends BaseFeedbackActivity
{
    public EditText contentEditText;
    public EditText contactEditText;
    public CheckBox uploadLogsCheckBox;
    public FeedbackTypeOptionsBase feedbackTypeOptionsView;
    public LinearLayout attachImagesLayout;
    /**
     * Used by the choose-from-account button; the callback registered in onStart copies the picked
     * account name into the contact field.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;
    public static final ThinkLog LOG2 = new ThinkLog("FeedbackActivity");
    public View chooseFromAccountView;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_feedback;
    }

    /**
     * showFiles uses attachImagesLayout, so initView must already have run when this is called.
     */
    @Override
    public void initData()
    {
        TitleBar titleBar = findViewById(R.id.title_bar);
        TitleBar.Configure titleBarConfigure = titleBar.getConfigure();
        titleBarConfigure.setTitleRes(TitleBar.TitleMode.View, R.string.feedback);
        titleBarConfigure.setLeftButton((view) -> finish());
        titleBarConfigure.build();
        // The type options of the app's feedback config (the one the opener names, picked) and the
        // attachment strip with its slot for adding a picture.
        getPresenter().removeItem(getIntent().getStringExtra("open_for_feedback_type"));
        showFiles(getPresenter().attachments);
    }

    /**
     * Despite its name, this opens the non-cancelable "please wait" progress dialog when the
     * upload starts; the argument is the task id from the presenter's onFeedbackStart. The dialog
     * is shown under the tag "feedback_progress_dialog" so that setRefreshing can find and dismiss
     * it. Its listener is left null, so no cancel callback is wired.
     */
    @Override
    public void showError(String error)
    {
        FragmentManager fm = getSupportFragmentManager();
        Context mContext = getApplicationContext();
        ProgressDialogFragment.Parameter mParameter = new ProgressDialogFragment.Parameter();
        mParameter.title = mContext.getString(R.string.please_wait);
        mParameter.cancelable = false;
        mParameter.taskId = error;
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("parameter", mParameter);
        progressDialogFragment.setArguments(args);
        progressDialogFragment.listener = null;
        progressDialogFragment.show(fm, "feedback_progress_dialog");
    }

    /**
     * Receives the upload outcome. It first removes the progress dialog by its tag. On true it
     * clears the form, shows a success toast and closes the screen; on false it shows a failure
     * toast and keeps the form so the user can resend.
     */
    @Override
    public void setRefreshing(boolean refreshing)
    {
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("feedback_progress_dialog");
        if(fragment != null){
            // Hosted dialogs are closed through dismissSafely with this activity. Any other dialog
            // is dismissed directly, and an exception there is swallowed so the result handling
            // still runs.
            if (fragment instanceof ThinkDialogFragment.HostedDialogFragment) {
                ((ThinkDialogFragment.HostedDialogFragment) fragment).dismissSafely(this);
            } else {
                try {
                    fragment.dismiss();
                } catch (Exception e) {
                    // Ignored
                }
            }
        }

        if (refreshing) {
            // The fields are cleared before finish so that onStop saves an empty draft; the next
            // opening then restores no text from a report that was already sent.
            contentEditText.setText(null);
            contactEditText.setText(null);
            showToast(getString(R.string.toast_success_to_feedback));
            finish();
        } else {
            showToast(getString(R.string.toast_fail_to_feedback));
        }
    }

    /**
     * Rebuilds the whole strip on every call, with one tile per file plus an add tile while fewer
     * than four files are attached. For example, two files give three tiles, and four files give
     * four tiles with no add tile. A null list is treated as zero files.
     */
    @Override
    public void showFiles(List<File> attachments)
    {
        attachImagesLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        int attachCount = 0;
        if (attachments != null) {
            attachCount = attachments.size();
            for (File attachment : attachments) {
                View feedbackImageItem = inflater.inflate(R.layout.grid_item_image_attachment, attachImagesLayout, false);
                // The file is stored as the view tag so the click handler can read it back without
                // capturing the loop variable.
                feedbackImageItem.setTag(attachment);
                feedbackImageItem.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        File attachmentFile = (File) view.getTag();
                        if (attachmentFile != null) {
                            FeedbackActivity imageDetailFrom = FeedbackActivity.this;
                            Intent imageIntent = new Intent(Intent.ACTION_VIEW);
                            imageIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            Uri attachmentUri;
                            // The URI comes from getFileUri, with true on API 26 and up and false
                            // below. The viewer is granted read access to it through
                            // FLAG_GRANT_READ_URI_PERMISSION.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                attachmentUri = AppUtils.getFileUri(imageDetailFrom, attachmentFile, true);
                            } else {
                                attachmentUri = AppUtils.getFileUri(imageDetailFrom, attachmentFile, false);
                            }
                            imageIntent.setDataAndType(attachmentUri, "image/*");
                            imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageDetailFrom.startActivity(imageIntent);
                        }

                    }
                });
                ImageView imageView = feedbackImageItem.findViewById(R.id.iv_attachment_image);
                ImageView removeView = feedbackImageItem.findViewById(R.id.iv_remove);
                removeView.setTag(attachment);
                removeView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        File attachmentFile = (File) view.getTag();
                        if (attachmentFile != null) {
                            // The presenter removes the file and calls showFiles again, which
                            // redraws the strip with one tile fewer.
                            getPresenter().deleteFile(attachmentFile);
                        }
                    }
                });
                attachImagesLayout.addView(feedbackImageItem);
                // The thumbnail is loaded from a file URI through the config's loader. When there
                // is no config, the tile stays in place without an image but can still be opened
                // and removed.
                Uri attachmentUir = Uri.fromFile(attachment);
                FeedbackManager.Config config = FeedbackManager.getInstance(this).config;
                if (config == null)
                    continue;
                config.loadAttachmentImage(this, attachmentUir, imageView);
            }
        }
        // Below the limit, append a slot for picking another image
        if (attachCount < 4) {
            // The add tile reuses the attachment layout with the remove icon hidden and no tag, so
            // only its image reacts to taps.
            View feedbackImageItem = inflater.inflate(R.layout.grid_item_image_attachment, attachImagesLayout, false);
            ImageView imageView = feedbackImageItem.findViewById(R.id.iv_attachment_image);
            ImageView removeView = feedbackImageItem.findViewById(R.id.iv_remove);
            removeView.setVisibility(View.GONE);
            attachImagesLayout.addView(feedbackImageItem);
            imageView.setImageResource(R.drawable.ic_add_picture_select);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    requestImagePick();
                }
            });
        }
    }

    /**
     * This must stay equal to the literal 4 in showFiles, because the presenter's isBusy compares
     * the attachment count against this value.
     */
    @Override
    public int getMaxAttachmentCount()
    {
        return 4;
    }

    /**
     * Finds the form views, wires their listeners and pre-fills the body from the opener's
     * "content" extra.
     */
    @Override
    public void initView()
    {
        contentEditText = findViewById(R.id.et_content);
        contactEditText = findViewById(R.id.et_contact_method);
        uploadLogsCheckBox = findViewById(R.id.cb_upload_logs);
        feedbackTypeOptionsView = findViewById(R.id.v_feedback_type_options);
        feedbackTypeOptionsView.setOptionSelectedListener(new FeedbackTypeOptionsBase.OptionSelectedListener()
        {
            @Override
            public void onOptionSelected(FeedbackType feedbackType)
            {
                getPresenter().onItemSelected(feedbackType);
            }
        });
        // A tap anywhere in the feedback area focuses the body and asks for the soft keyboard; the
        // null check covers a missing input service.
        View feedbackAreaView = findViewById(R.id.v_feedback_area);
        feedbackAreaView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                contentEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        attachImagesLayout = findViewById(R.id.v_attach_images);
        View submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The checks run in order: a body of at least 10 characters after trimming, a
                // non-empty contact that matches the email pattern, and a chosen type. The first
                // failure shows a toast and stops. For example, "  hello  " trims to 5 characters
                // and is rejected with the too-short toast that quotes 10.
                String content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content) || content.length() < 10) {
                    showToast(getString(R.string.toast_too_less_feedback_content, Integer.valueOf(10)));
                    return;
                }

                String contactMethod = contactEditText.getText().toString().trim();
                if (TextUtils.isEmpty(contactMethod)) {
                    showToast(getString(R.string.toast_empty_contact_method));
                    return;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(contactMethod).matches()) {
                    showToast(getString(R.string.toast_incorrect_contact_method));
                    return;
                }

                // A type is required only when the options view holds a non-empty list; if no
                // types are configured, the form is submitted with no type.
                if (feedbackTypeOptionsView.getFeedbackTypeInfos() != null
                        && feedbackTypeOptionsView.getFeedbackTypeInfos().size() > 0
                        && feedbackTypeOptionsView.getSelectedFeedbackTypeInfo() == null) {
                    showToast(getString(R.string.toast_no_feedback_type_selected));
                    return;
                }

                boolean uploadLogs = uploadLogsCheckBox.isChecked();

                // Starts the upload. Progress and the result come back through showError and
                // setRefreshing.
                getPresenter().setItemState(content, contactMethod, uploadLogs);
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("content");
            contentEditText.setText(content);
        }

        chooseFromAccountView = findViewById(R.id.btn_choose_from_account);
        // Opens the system account chooser with no account or type filters.
        chooseFromAccountView.setOnClickListener(v -> activityResultLauncher.launch(
                AccountManager.newChooseAccountIntent(null, null, null, false, null, null, null, null)));
    }

    /**
     * Restores the draft: a non-empty saved body replaces the field text. The contact comes from
     * the draft, or else from the config's contact account when that is non-empty. The
     * account-chooser launcher is then registered for the button set up in initView.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Pair<String, String> pair = getPresenter().getPathPair();
        if (pair != null) {
            String draftContent = pair.first;
            String draftContact = pair.second;
            if (!TextUtils.isEmpty(draftContent)) {
                contentEditText.setText(draftContent);
            }
            if (!TextUtils.isEmpty(draftContact)) {
                contactEditText.setText(draftContact);
            } else {
                FeedbackManager.Config config = FeedbackManager.getInstance(this).config;
                String localUserEmail;
                if (config == null) {
                    localUserEmail = null;
                } else {
                    localUserEmail = config.getContactAccount();
                }
                if (!TextUtils.isEmpty(localUserEmail)) {
                    contactEditText.setText(localUserEmail);
                }
            }
        }
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                if (result.getResultCode() == RESULT_OK && data != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (!TextUtils.isEmpty(accountName)) {
                        contactEditText.setText(accountName);
                    }
                }
            });
    }

    /**
     * Saves the trimmed fields as the draft before stopping, so that onStart can restore them
     * later.
     */
    @Override
    public void onStop()
    {
        String draftContent = contentEditText.getText().toString().trim();
        String draftContact = contactEditText.getText().toString().trim();
        getPresenter().renameItem(draftContent, draftContact);
        super.onStop();
    }

    /**
     * Passes the type list and the selected index to the options view and redraws it; an index of
     * -1 means no type is selected.
     */
    @Override
    public void showItems(List<FeedbackType> itemNames, int selectedPosition)
    {
        feedbackTypeOptionsView.feedbackTypeInfos = itemNames;
        feedbackTypeOptionsView.selectedIndex = selectedPosition;
        feedbackTypeOptionsView.populateItems();
    }
}
