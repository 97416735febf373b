/*
 * Previews a video attachment before it is sent. The attachment URI, stored in the arguments by
 * newInstance, is drawn as a cover image with Glide and passed to the inherited initMediaData. A
 * SurfaceView carries the picture: its callback hands the surface to the inherited media player,
 * and it pauses playback when the surface goes away. The play icon, a tap on the picture and the
 * seek bar drive the inherited playMedia, pauseMedia and updateMediaProgress. The three overrides
 * at the end let the base class push duration, position and play state back into the controller
 * views.
 */
package xyz.fenvaria.messenger.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bumptech.glide.Glide;

import java.util.Objects;

import xyz.fenvaria.messenger.databinding.FragmentMmsVideoPreviewBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.util.ExtensionsKt;

public class MMSVideoPreviewFragment extends BaseMMSPlayPreviewFragment {

    /**
     * Argument key for the attachment URI, kept in its string form and parsed back with Uri.parse
     * in initView.
     */
    private static final String EXTRA_FILE_URI = "file_uri";

    /**
     * Set in onCreateView and read only through getBinding.
     */
    private FragmentMmsVideoPreviewBinding mBinding;

    /**
     * Arguments outlive recreation of the fragment, so the URI is read back from them in initView
     * rather than kept in a field.
     */
    public static MMSVideoPreviewFragment newInstance(SendMessageManager.MediaMessage mediaMessage) {
        MMSVideoPreviewFragment fragment = new MMSVideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FILE_URI, mediaMessage.getUri().toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty extras mean any view model built through the default factory for this fragment gets no
     * arguments, application or saved-state entries.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Throws NullPointerException if used before onCreateView has set the binding.
     */
    private FragmentMmsVideoPreviewBinding getBinding() {
        return Objects.requireNonNull(mBinding);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMmsVideoPreviewBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView also starts loading the media, so it must run only after the view exists.
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        getBinding().ivMmsVideoPreviewPlay.setOnClickListener(v -> playMedia());
        // Keeps the display on for as long as the surface view is on screen.
        getBinding().svMmsVideoPreview.setKeepScreenOn(true);
        getBinding().svMmsVideoPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // Video frames can only be drawn once a surface exists, so the player is attached
                // here rather than in initView.
                getMediaPlayer().setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width,
                    int height) {
                // No need to implement
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // With the surface gone there is nowhere to draw frames, so playback is paused.
                pauseMedia();
            }
        });

        // A tap on the picture only pauses; resuming goes through the play icon.
        getBinding().svMmsVideoPreview.setOnClickListener(v -> pauseMedia());
        getBinding().iMmsVideoPreviewController.sbMmsPreviewProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only once the thumb is released, so dragging does not issue a seek for
                // every intermediate value. The progress uses the same unit as the max set in
                // initMediaDuration.
                updateMediaProgress(seekBar.getProgress());
            }
        });
        Bundle bundle = getArguments();
        // Without arguments there is nothing to show, and no media is loaded.
        if (bundle == null) {
            return;
        }
        String uri = bundle.getString(EXTRA_FILE_URI);
        // A null or empty URI string skips both the cover and the media setup.
        if (!TextUtils.isEmpty(uri)) {
            Glide.with(this)
                    .asBitmap()
                    .load(uri)
                    .into(getBinding().ivMmsVideoPreviewCover);
            initMediaData(Uri.parse(uri));
        }
    }

    @Override
    public void initMediaDuration(int duration) {
        // Sizing the bar to the duration lets its progress values map directly to playback
        // positions; the elapsed label starts at getMediaTime(0).
        getBinding().iMmsVideoPreviewController.sbMmsPreviewProgress.setMax(duration);
        getBinding().iMmsVideoPreviewController.tvMmsPreviewProgress.setText(
                ExtensionsKt.getMediaTime(0));
        getBinding().iMmsVideoPreviewController.tvMmsPreviewEnd.setText(
                ExtensionsKt.getMediaTime(duration));
    }

    @Override
    public void updateUIProgress(int progress) {
        getBinding().iMmsVideoPreviewController.sbMmsPreviewProgress.setProgress(progress);
        getBinding().iMmsVideoPreviewController.tvMmsPreviewProgress.setText(
                ExtensionsKt.getMediaTime(progress));
    }

    @Override
    public void switchPlayingStatus(boolean isPlaying) {
        // While playing, the play icon and the cover are hidden so the video shows through; on
        // false both reappear.
        getBinding().ivMmsVideoPreviewPlay.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        getBinding().ivMmsVideoPreviewCover.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }
}
