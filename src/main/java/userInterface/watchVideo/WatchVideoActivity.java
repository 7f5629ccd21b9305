/*
 * Plays one local media file or URI in an ExoPlayer hosted inside a reused video-details layout.
 * inflateBinding confirms that each required view exists and builds nested binding objects,
 * returning null after reporting the first one missing. initialize resolves the media Uri from the
 * launching intent, hides the parts of the layout this screen does not use, and places a
 * StyledPlayerView and a row of Open External / Share buttons. It then builds the player and
 * starts it. The player and playerView fields are shared by initialize and the lifecycle
 * overrides, which pause, resume and release them. mediaUri is also read by the share button and
 * by openExternalPlayer.
 */
package userInterface.watchVideo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CardBinding;
import app.ui.binding.PlayerItemBinding;
import app.ui.binding.PlaylistBinding;

import com.github.dangiashish.StyledCardView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;
import com.nextgen.R;
import com.unity3d.ads.core.data.datasource.b_2;

import coreUtils.library.views.VideoSeekBar;

import navigation.OverlayBinding;

import app.base.BaseActivity;

import logging.AppLogger;

import androidx.viewbinding.ViewBinding;

import adflow.AdLayoutBinding;

import app.view.ViewUtils;

import java.io.File;

/**
 * Simple local media player for downloaded media files.
 */
public class WatchVideoActivity extends BaseActivity {

    /**
     * Intent extra key for a Uri string. It is used only when no usable file path was passed.
     */
    private static final String EXTRA_MEDIA_URI = "extra_media_uri";

    public final AppLogger logger = new AppLogger(getClass());
    /**
     * Set by initialize. If it stays null the activity shows a toast and finishes before any
     * player is built.
     */
    public Uri mediaUri;
    /**
     * Rebuilt on each initialize after any earlier instance is released, and released and cleared
     * in onDestroy.
     */
    public ExoPlayer player;
    /**
     * Remains null when binding is null, which is why every use of it is null-checked.
     */
    public StyledPlayerView playerView;
    /**
     * Also forced true in initialize when the title ends in .mp3 or .m4a.
     */
    public boolean isAudio = false;
    /**
     * Used when the title extra is missing or blank. It is shown as the on-screen title and
     * appended to the share text.
     */
    public String title = "EvA Media Player";

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_watch_video_1, null, false);
        // Names the top-level section reported by the fall-through error at the end; it is set
        // before each top-level lookup.
        int missingId = R.id.playerTop;
        View playerTop = ViewUtils.findViewInChildren(R.id.playerTop, view);
        if (playerTop != null) {
            // Per-section id so that a missing child of playerTop is reported by its own id.
            int playerTopMissingId = R.id.imgThumbnail;
            ImageView imgThumbnail = (ImageView) ViewUtils.findViewInChildren(R.id.imgThumbnail, playerTop);
            if (imgThumbnail == null) {
                b_2.p("Missing required view with ID: "
                        .concat(playerTop.getResources().getResourceName(playerTopMissingId)));
                return null;
            }
            playerTopMissingId = R.id.layoutMediaPreview;
            FrameLayout layoutMediaPreview =
                    (FrameLayout) ViewUtils.findViewInChildren(R.id.layoutMediaPreview, playerTop);
            if (layoutMediaPreview == null) {
                b_2.p("Missing required view with ID: "
                        .concat(playerTop.getResources().getResourceName(playerTopMissingId)));
                return null;
            }
            playerTopMissingId = R.id.layoutPlaybackControls;
            View controlsView = ViewUtils.findViewInChildren(R.id.layoutPlaybackControls, playerTop);
            if (controlsView == null) {
                b_2.p("Missing required view with ID: "
                        .concat(playerTop.getResources().getResourceName(playerTopMissingId)));
                return null;
            }
            int controlsMissingId = R.id.btnCaptionsToggle;
            if ((ImageView) ViewUtils.findViewInChildren(R.id.btnCaptionsToggle, controlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(controlsView.getResources().getResourceName(controlsMissingId)));
                return null;
            }
            controlsMissingId = R.id.btnFullscreenToggle;
            if ((ImageView) ViewUtils.findViewInChildren(R.id.btnFullscreenToggle, controlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(controlsView.getResources().getResourceName(controlsMissingId)));
                return null;
            }
            controlsMissingId = R.id.btnPlaybackToggle;
            if ((ImageView) ViewUtils.findViewInChildren(R.id.btnPlaybackToggle, controlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(controlsView.getResources().getResourceName(controlsMissingId)));
                return null;
            }
            controlsMissingId = R.id.btnVolumeToggle;
            if ((ImageView) ViewUtils.findViewInChildren(R.id.btnVolumeToggle, controlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(controlsView.getResources().getResourceName(controlsMissingId)));
                return null;
            }
            controlsMissingId = R.id.seekPlaybackProgress;
            if ((VideoSeekBar) ViewUtils.findViewInChildren(R.id.seekPlaybackProgress, controlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(controlsView.getResources().getResourceName(controlsMissingId)));
                return null;
            }
            controlsMissingId = R.id.tvPlaybackTime;
            if ((TextView) ViewUtils.findViewInChildren(R.id.tvPlaybackTime, controlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(controlsView.getResources().getResourceName(controlsMissingId)));
                return null;
            }
            // The third level of nested bindings. playerTopBinding wraps it, and initialize hides
            // it through item.entriesById.
            AdLayoutBinding playbackControls = new AdLayoutBinding((RelativeLayout) controlsView, 1);
            // This id variable is set only after the lookup fails, which is enough for the error
            // message that follows.
            View qualityBadgeView = ViewUtils.findViewInChildren(R.id.layoutQualityBadge, playerTop);
            if (qualityBadgeView == null) {
                playerTopMissingId = R.id.layoutQualityBadge;
                b_2.p("Missing required view with ID: "
                        .concat(playerTop.getResources().getResourceName(playerTopMissingId)));
                return null;
            }
            int badgeMissingId = R.id.btnOpenPlaylist;
            if ((ImageView) ViewUtils.findViewInChildren(R.id.btnOpenPlaylist, qualityBadgeView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(qualityBadgeView.getResources().getResourceName(badgeMissingId)));
                return null;
            }
            badgeMissingId = R.id.tvLiveIndicator;
            if ((TextView) ViewUtils.findViewInChildren(R.id.tvLiveIndicator, qualityBadgeView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(qualityBadgeView.getResources().getResourceName(badgeMissingId)));
                return null;
            }
            badgeMissingId = R.id.tvQuality;
            if ((TextView) ViewUtils.findViewInChildren(R.id.tvQuality, qualityBadgeView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(qualityBadgeView.getResources().getResourceName(badgeMissingId)));
                return null;
            }
            // Holds the quality-badge container so initialize can hide it through item.title.
            OverlayBinding qualityBadge = new OverlayBinding((LinearLayout) qualityBadgeView, 2);
            View quickControlsView = ViewUtils.findViewInChildren(R.id.layoutQuickControlsOverlay, playerTop);
            if (quickControlsView == null) {
                playerTopMissingId = R.id.layoutQuickControlsOverlay;
                b_2.p("Missing required view with ID: "
                        .concat(playerTop.getResources().getResourceName(playerTopMissingId)));
                return null;
            }
            int overlayMissingId = R.id.btnPlayNext;
            if ((ImageView) ViewUtils.findViewInChildren(R.id.btnPlayNext, quickControlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(quickControlsView.getResources().getResourceName(overlayMissingId)));
                return null;
            }
            overlayMissingId = R.id.btnPlayPrevious;
            if ((ImageView) ViewUtils.findViewInChildren(R.id.btnPlayPrevious, quickControlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(quickControlsView.getResources().getResourceName(overlayMissingId)));
                return null;
            }
            overlayMissingId = R.id.btnTogglePlayback;
            if ((ImageView) ViewUtils.findViewInChildren(R.id.btnTogglePlayback, quickControlsView) == null) {
                b_2.p("Missing required view with ID: "
                        .concat(quickControlsView.getResources().getResourceName(overlayMissingId)));
                return null;
            }
            // Holds the quick-controls overlay so initialize can hide it through item.label.
            OverlayBinding quickControls = new OverlayBinding((RelativeLayout) quickControlsView, 1);
            playerTopMissingId = R.id.playerContainer;
            FrameLayout playerContainer = (FrameLayout) ViewUtils.findViewInChildren(R.id.playerContainer, playerTop);
            if (playerContainer == null) {
                b_2.p("Missing required view with ID: "
                        .concat(playerTop.getResources().getResourceName(playerTopMissingId)));
                return null;
            }
            // Gathers the player card pieces. initialize reads them back as item.backupUrl
            // (thumbnail), item.entries (preview frame) and item.callback (player container).
            PlayerItemBinding playerTopBinding = new PlayerItemBinding((StyledCardView) playerTop, imgThumbnail,
                    layoutMediaPreview, playbackControls, qualityBadge, quickControls, playerContainer, 2);
            missingId = R.id.relatedVideos;
            View relatedVideosView = ViewUtils.findViewInChildren(R.id.relatedVideos, view);
            // The related-videos card is checked and wrapped, but initialize hides it through
            // tabs.
            if (relatedVideosView != null) {
                int relatedMissingId = R.id.btnTogglePlayNext;
                if ((TextView) ViewUtils.findViewInChildren(R.id.btnTogglePlayNext, relatedVideosView) == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(relatedVideosView.getResources().getResourceName(relatedMissingId)));
                    return null;
                }
                relatedMissingId = R.id.relatedVideosList;
                if ((RecyclerView) ViewUtils.findViewInChildren(R.id.relatedVideosList, relatedVideosView) == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(relatedVideosView.getResources().getResourceName(relatedMissingId)));
                    return null;
                }
                relatedMissingId = R.id.tvRelatedVideos;
                if ((TextView) ViewUtils.findViewInChildren(R.id.tvRelatedVideos, relatedVideosView) == null) {
                    b_2.p("Missing required view with ID: "
                            .concat(relatedVideosView.getResources().getResourceName(relatedMissingId)));
                    return null;
                }
                OverlayBinding relatedVideos = new OverlayBinding((StyledCardView) relatedVideosView, 3);
                View videoDetailsView = ViewUtils.findViewInChildren(R.id.videoDetails, view);
                if (videoDetailsView != null) {
                    int detailsMissingId = R.id.imgLike;
                    ImageView imgLike = (ImageView) ViewUtils.findViewInChildren(R.id.imgLike, videoDetailsView);
                    if (imgLike != null) {
                        detailsMissingId = R.id.ivChannelLogo;
                        if ((ImageView) ViewUtils.findViewInChildren(R.id.ivChannelLogo, videoDetailsView) != null) {
                            detailsMissingId = R.id.ll_details;
                            if ((LinearLayout) ViewUtils.findViewInChildren(R.id.ll_details, videoDetailsView) != null) {
                                detailsMissingId = R.id.ll_stats;
                                if ((LinearLayout) ViewUtils.findViewInChildren(R.id.ll_stats, videoDetailsView) != null) {
                                    detailsMissingId = R.id.shareBtnContainer;
                                    View shareView = ViewUtils.findViewInChildren(R.id.shareBtnContainer, videoDetailsView);
                                    if (shareView != null) {
                                        // Share-row children report on the spot, like the other
                                        // child lookups, instead of falling through.
                                        int shareMissingId = R.id.btnBackgroundPlay;
                                        if ((LinearLayout) ViewUtils.findViewInChildren(R.id.btnBackgroundPlay, shareView) == null) {
                                            b_2.p("Missing required view with ID: "
                                                    .concat(shareView.getResources().getResourceName(shareMissingId)));
                                            return null;
                                        }
                                        shareMissingId = R.id.btnDownload;
                                        if ((LinearLayout) ViewUtils.findViewInChildren(R.id.btnDownload, shareView) == null) {
                                            b_2.p("Missing required view with ID: "
                                                    .concat(shareView.getResources().getResourceName(shareMissingId)));
                                            return null;
                                        }
                                        shareMissingId = R.id.btnFollowChannel;
                                        if ((TextView) ViewUtils.findViewInChildren(R.id.btnFollowChannel, shareView) == null) {
                                            b_2.p("Missing required view with ID: "
                                                    .concat(shareView.getResources().getResourceName(shareMissingId)));
                                            return null;
                                        }
                                        shareMissingId = R.id.btnSaveToPlaylist;
                                        if ((LinearLayout) ViewUtils.findViewInChildren(R.id.btnSaveToPlaylist, shareView) == null) {
                                            b_2.p("Missing required view with ID: "
                                                    .concat(shareView.getResources().getResourceName(shareMissingId)));
                                            return null;
                                        }
                                        shareMissingId = R.id.btnWhatsapp;
                                        if ((LinearLayout) ViewUtils.findViewInChildren(R.id.btnWhatsapp, shareView) == null) {
                                            b_2.p("Missing required view with ID: "
                                                    .concat(shareView.getResources().getResourceName(shareMissingId)));
                                            return null;
                                        }
                                        // The share row is kept as a binding of its own.
                                        // initialize hides it through detail.badge.
                                        AdLayoutBinding shareButtons = new AdLayoutBinding((LinearLayout) shareView, 2);
                                        detailsMissingId = R.id.tvChannelName;
                                        TextView tvChannelName =
                                                (TextView) ViewUtils.findViewInChildren(R.id.tvChannelName, videoDetailsView);
                                        if (tvChannelName != null) {
                                            detailsMissingId = R.id.tvSubscriptions;
                                            TextView tvSubscriptions =
                                                    (TextView) ViewUtils.findViewInChildren(R.id.tvSubscriptions, videoDetailsView);
                                            if (tvSubscriptions != null) {
                                                detailsMissingId = R.id.tvVideoLikes;
                                                TextView tvVideoLikes =
                                                        (TextView) ViewUtils.findViewInChildren(R.id.tvVideoLikes, videoDetailsView);
                                                if (tvVideoLikes != null) {
                                                    detailsMissingId = R.id.tvVideoTitle;
                                                    TextView tvVideoTitle =
                                                            (TextView) ViewUtils.findViewInChildren(R.id.tvVideoTitle, videoDetailsView);
                                                    if (tvVideoTitle != null) {
                                                        detailsMissingId = R.id.tvVideoViews;
                                                        TextView tvVideoViews =
                                                                (TextView) ViewUtils.findViewInChildren(R.id.tvVideoViews, videoDetailsView);
                                                        if (tvVideoViews != null) {
                                                            detailsMissingId = R.id.videoInformation;
                                                            if ((LinearLayout) ViewUtils.findViewInChildren(R.id.videoInformation, videoDetailsView)
                                                                    != null) {
                                                                // Collects the text views that initialize fills with
                                                                // the media title and labels.
                                                                CardBinding videoDetails = new CardBinding((StyledCardView) videoDetailsView,
                                                                        imgLike, shareButtons, tvChannelName, tvSubscriptions,
                                                                        tvVideoLikes, tvVideoTitle, tvVideoViews);
                                                                LinearLayout root = (LinearLayout) view;
                                                                // The root LinearLayout is passed twice. initialize
                                                                // adds the action bar to the footer field.
                                                                return new PlaylistBinding(root, playerTopBinding, relatedVideos,
                                                                        videoDetails, root);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when any details child from imgLike to videoInformation is missing.
                    b_2.p("Missing required view with ID: "
                            .concat(videoDetailsView.getResources().getResourceName(detailsMissingId)));
                    return null;
                }
                missingId = R.id.videoDetails;
            }
        }
        b_2.p("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void initialize() {
        Intent intent = getIntent();
        // Each intent read is null-guarded, so a null intent leaves every input unset and isAudio
        // false.
        String uriString = intent != null ? intent.getStringExtra(EXTRA_MEDIA_URI) : null;
        String filePath = intent != null ? intent.getStringExtra("extra_media_path") : null;
        String titleExtra = intent != null ? intent.getStringExtra("extra_media_title") : null;
        isAudio = intent != null && intent.getBooleanExtra("extra_is_audio", false);
        if (titleExtra != null && !titleExtra.trim().isEmpty()) {
            // The trimmed title replaces the default only when the extra has visible text.
            title = titleExtra.trim();
        }
        // The suffix check is case-insensitive and can only turn audio mode on. For example, a
        // title of "Song.M4A" sets isAudio even when the extra was false.
        if (title.toLowerCase().endsWith(".mp3") || title.toLowerCase().endsWith(".m4a")) {
            isAudio = true;
        }

        // Sources are tried in order: a non-blank path to an existing, non-empty file, then the
        // Uri-string extra, then the intent data. A zero-length file counts as unusable and falls
        // through to the other sources.
        File file = filePath != null && !filePath.trim().isEmpty() ? new File(filePath.trim()) : null;
        if (file != null && file.exists() && file.length() > 0L) {
            try {
                // Builds a content Uri under the authority "<package>.provider". If getUriForFile
                // throws, for example because the path is outside the provider's configured roots,
                // it falls back to a plain file Uri.
                mediaUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            } catch (Throwable throwable) {
                mediaUri = Uri.fromFile(file);
            }
        } else if (uriString != null && !uriString.trim().isEmpty()) {
            mediaUri = Uri.parse(uriString.trim());
        } else if (getIntent() != null && getIntent().getData() != null) {
            mediaUri = getIntent().getData();
        } else {
            mediaUri = null;
        }

        // The return skips the layout changes and player creation, so no player exists for a
        // finished activity.
        if (mediaUri == null) {
            Toast.makeText(this, "Unable to open media file.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Without a binding the player is still built below, but it has no view to render into.
        if (binding != null) {
            PlaylistBinding playlistBinding = (PlaylistBinding) binding;
            ((ImageView) playlistBinding.item.backupUrl).setVisibility(View.GONE);
            ((RelativeLayout) ((OverlayBinding) playlistBinding.item.label).target).setVisibility(View.GONE);
            ((RelativeLayout) ((AdLayoutBinding) playlistBinding.item.entriesById).host).setVisibility(View.GONE);
            ((LinearLayout) ((OverlayBinding) playlistBinding.item.title).target).setVisibility(View.GONE);
            ((StyledCardView) playlistBinding.tabs.target).setVisibility(View.GONE);
            // Fixes the preview frame at 250dp. For example, a density of 2.0 gives round(500.0) =
            // 500 px.
            int playerHeightPx = Math.round(250f * getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams layoutParams = ((FrameLayout) playlistBinding.item.entries).getLayoutParams();
            // The height change is applied only when the frame already has layout params.
            if (layoutParams != null) {
                layoutParams.height = playerHeightPx;
                ((FrameLayout) playlistBinding.item.entries).setLayoutParams(layoutParams);
            }
            ((FrameLayout) playlistBinding.item.callback).setBackgroundColor(Color.BLACK);
            playerView = new StyledPlayerView(this);
            playerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Shows the buffering spinner only while playback is requested.
            playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING);

            if (isAudio) {
                // A timeout of 0 keeps the controller on screen. With hide-on-touch off, a tap
                // cannot dismiss it, and the default artwork fills the space where video would be.
                playerView.setControllerShowTimeoutMs(0);
                playerView.setControllerHideOnTouch(false);
                playerView.setDefaultArtwork(ContextCompat.getDrawable(this, R.drawable.ic_media_playlist));
            }

            ((FrameLayout) playlistBinding.item.callback).removeAllViews();
            ((FrameLayout) playlistBinding.item.callback).addView(playerView);

            playlistBinding.detail.title.setText(title);
            // The label depends only on isAudio, not on the actual file extension.
            playlistBinding.detail.subtitle.setText(isAudio ? "Audio Track (MP3)" : "Offline Video (MP4)");
            playlistBinding.detail.artist.setText("Saved in EvADownloader");
            playlistBinding.detail.time.setVisibility(View.GONE);
            playlistBinding.detail.album.setVisibility(View.GONE);
            playlistBinding.detail.image.setVisibility(View.GONE);

            ((LinearLayout) playlistBinding.detail.badge.host).setVisibility(View.GONE);

            // The action row is built in code and appended to the footer, not declared in the
            // layout.
            LinearLayout actionBar = new LinearLayout(this);
            actionBar.setOrientation(LinearLayout.HORIZONTAL);
            actionBar.setGravity(Gravity.CENTER_VERTICAL);
            // 12dp of padding on every side, converted to pixels with the screen density.
            int pad = Math.round(12f * getResources().getDisplayMetrics().density);
            actionBar.setPadding(pad, pad, pad, pad);

            MaterialButton openExternalButton = new MaterialButton(this);
            openExternalButton.setText("Open External");
            openExternalButton.setAllCaps(false);
            openExternalButton.setOnClickListener(v -> openExternalPlayer());

            MaterialButton shareButton = new MaterialButton(this);
            shareButton.setText("Share");
            shareButton.setAllCaps(false);
            LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shareParams.setMarginStart(Math.round(10f * getResources().getDisplayMetrics().density));
            shareButton.setLayoutParams(shareParams);
            shareButton.setOnClickListener(v -> {
                // Guards against a missing Uri, although initialize finishes the activity before
                // reaching here when mediaUri is null.
                if (mediaUri == null) {
                    return;
                }
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type is chosen from isAudio alone.
                sendIntent.setType(isAudio ? "audio/mpeg" : "video/mp4");
                sendIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Shared from EvADownloader: " + title);
                // Lets the receiving app read a content Uri from this app's FileProvider.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(Intent.createChooser(sendIntent, "Share media"));
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to share media file.", Toast.LENGTH_SHORT).show();
                }
            });

            actionBar.addView(openExternalButton);
            actionBar.addView(shareButton);
            playlistBinding.footer.addView(actionBar);
        }

        // A copy of mediaUri taken for building the media item below.
        final Uri finalUri = mediaUri;
        // Detaches the view and releases any earlier player before a new one is built, so a
        // repeated initialize does not keep two players alive.
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.release();
            player = null;
        }

        player = new ExoPlayer.Builder(this).build();
        if (playerView != null) {
            playerView.setPlayer(player);
        }
        // The listener only logs the ready and ended states; it does not change playback or the
        // UI.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    logger.info("Local playback started: " + mediaUri);
                } else if (playbackState == Player.STATE_ENDED) {
                    logger.info("Local playback ended");
                }
            }
        });

        MediaItem mediaItem = MediaItem.fromUri(finalUri);
        player.setMediaItem(mediaItem);
        player.prepare();
        // Playback starts as soon as preparation reaches the ready state.
        player.setPlayWhenReady(true);
    }

    @Override
    public final boolean usesEdgeToEdge() {
        // This screen opts out of edge-to-edge layout, unlike the privacy screen.
        return false;
    }

    /**
     * Hands the same Uri and MIME type rule used by the share button to any app that can view it,
     * granting read access. Nothing happens when mediaUri is null.
     */
    public final void openExternalPlayer() {
        if (mediaUri == null) {
            return;
        }
        try {
            String mimeType = isAudio ? "audio/mpeg" : "video/mp4";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(mediaUri, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Play With"));
        } catch (Exception e) {
            Toast.makeText(this, "No external player available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses without releasing, so the current position is kept. onResume does not set
     * play-when-ready again, so playback stays paused after returning.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (playerView != null) {
            // Forwards the pause to the player view, which StyledPlayerView expects from its host
            // activity.
            playerView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (playerView != null) {
            // Forwards the resume to the player view; the player itself remains paused.
            playerView.onResume();
        }
    }

    @Override
    public final void onDestroy() {
        // Detaches the view before releasing the player, and both happen before super.onDestroy.
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
