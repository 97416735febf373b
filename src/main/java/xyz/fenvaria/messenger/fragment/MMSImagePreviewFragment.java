/*
 * Displays one MMS image: newInstance stores the media message's URI as a string argument,
 * onCreateView inflates the view binding, and onViewCreated has Glide load that URI as a bitmap
 * into the preview ImageView. A missing argument bundle or an empty URI leaves the image empty.
 */
package xyz.fenvaria.messenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bumptech.glide.Glide;

import java.util.Objects;

import xyz.fenvaria.messenger.databinding.FragmentMmsImagePreviewBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

public class MMSImagePreviewFragment extends Fragment {
    private static final String EXTRA_FILE_URI = "file_uri";

    // viewbinding
    private FragmentMmsImagePreviewBinding mBinding;
    /**
     * Throws NullPointerException if called before onCreateView has assigned the binding.
     */
    private FragmentMmsImagePreviewBinding getBinding() {
        return Objects.requireNonNull(mBinding);
    }

    public static MMSImagePreviewFragment newInstance(SendMessageManager.MediaMessage mediaMessage) {
        
        MMSImagePreviewFragment fragment = new MMSImagePreviewFragment();
        Bundle args = new Bundle();
        // The URI goes into the bundle as a string, which Glide later loads directly.
        args.putString(EXTRA_FILE_URI, mediaMessage.getUri().toString());
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Default ViewModel factories here receive an extras object with no entries.
        return CreationExtras.Empty.INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMmsImagePreviewBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after the binding exists, because getBinding needs it.
        initView();
        initData();
    }

    private void initView() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String fileUri = arguments.getString(EXTRA_FILE_URI);
        if (fileUri == null || fileUri.isEmpty()) {
            return;
        }
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).asBitmap().load(fileUri).into(getBinding().ivMmsImagePreview);
    }

    private void initData() {
        
    }
}
