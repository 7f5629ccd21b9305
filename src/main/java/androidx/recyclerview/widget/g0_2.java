package androidx.recyclerview.widget;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;

import app.background.PlayQueueManager;
import app.background.TaskRunnable2;
import app.stream2.StreamBundle;

import audioPlayer.PlaybackController;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import resource.MediaSources;
import resource.StreamFilters;

/**
 * One class for several roles, chosen by kind. Kinds 5, 6 and 7 are small view bindings: a holds
 * the group's root view and c its one child that the screen reads (5: the About screen's
 * user-agreement text, 6: the language list's RadioGroup, 7: the Terms top bar's back button).
 * Kind 0 is the updater's download listener: a the state LiveData (CancellableViewModel.state)
 * that receives the outcome, b the UpdateInfo being downloaded, c the CancellableViewModel.
 * Kind 10 is the background player's stream-info callback (PlayQueueItem.fetchStreamInfo): c the
 * PlayQueueManager, b the PlayQueueItem, a whether a result was handed on (one per fetch). Kind 11
 * is PlayQueueManager.findQueue's holder: a the PlayQueue, c the set of its items to resolve.
 */
public final class g0_2 {

    public final int kind;

    public Object a;

    public Object b;

    public Object c;

    public g0_2(Object a, int kind, Object c) {
        this.kind = kind;
        this.a = a;
        this.c = c;
    }

    public g0_2(Object viewModel, Object updateInfo, androidx.lifecycle.MutableLiveData state) {
        this.kind = 0;
        this.a = state;
        this.b = updateInfo;
        this.c = viewModel;
    }

    public g0_2(Object manager, Object item, int kind, boolean delivered) {
        this.kind = kind;
        this.a = delivered;
        this.b = item;
        this.c = manager;
    }

    /**
     * Kind 0: a failed download. Called from OkHttp's threads, so the failed state is posted. An
     * empty message is replaced, as UpdateObserver takes an empty error for progress.
     */
    public void u(String message) {
        String error = message == null || message.isEmpty() ? "Download failed." : message;
        ((androidx.lifecycle.MutableLiveData) this.a).postValue(new app.core2.DownloadProgress(3, (short) 0, 0L, 0L, null, error));
    }

    /**
     * Kind 10, on the resolving thread: picks the stream to play (the highest muxed video that
     * StreamFilters lets through, or the best audio when the player is audio-only or no video is
     * left), builds its source with a StreamBundle tag and hands it to the main thread
     * (TaskRunnable2 kind 0). A null source there becomes a SourceFailure.
     */
    public void onStreamInfo(StreamInfo info) {
        if (!markDelivered()) {
            return;
        }
        PlayQueueManager manager = (PlayQueueManager) this.c;
        MediaSource source = null;
        try {
            source = createSource(manager.service.player, info);
        } catch (RuntimeException e) {
            e.getMessage();
        }
        manager.handler.post(new TaskRunnable2(this, source, info, this.b, 0));
    }

    /**
     * Kind 10: the stream info could not be fetched; the item gets a SourceFailure.
     */
    public void onStreamError(Throwable error) {
        if (!markDelivered()) {
            return;
        }
        error.getMessage();
        ((PlayQueueManager) this.c).handler.post(new TaskRunnable2(this, null, null, this.b, 0));
    }

    private synchronized boolean markDelivered() {
        if (Boolean.TRUE.equals(this.a)) {
            return false;
        }
        this.a = Boolean.TRUE;
        return true;
    }

    private static MediaSource createSource(PlaybackController controller, StreamInfo info) {
        List videos = controller.audioOnly ? null : StreamFilters.filterStreams(info.getServiceId(), info.getVideoStreams());
        VideoStream video = null;
        if (videos != null) {
            for (Object object : videos) {
                VideoStream candidate = (VideoStream) object;
                if (video == null || heightOf(candidate) > heightOf(video)) {
                    video = candidate;
                }
            }
        }
        AudioStream audio = null;
        for (AudioStream candidate : info.getAudioStreams()) {
            int priority = StreamFilters.audioPriority(candidate);
            if (audio == null || priority > StreamFilters.audioPriority(audio)
                    || priority == StreamFilters.audioPriority(audio) && candidate.getAverageBitrate() > audio.getAverageBitrate()) {
                audio = candidate;
            }
        }
        Stream stream = video != null ? video : audio;
        if (stream == null) {
            return null;
        }
        StreamBundle bundle = new StreamBundle(video != null ? 0 : 1, audio != null ? StreamFilters.audioPriority(audio) : 0,
                controller.audioOnly ? 1 : 0, video, audio, videos, info.getAudioStreams(), null);
        return MediaSources.createSource(controller.playQueueStore.factories, stream, info,
                MediaSources.buildCacheKey(info, stream), bundle);
    }

    /** The leading number of a resolution such as "720p60"; 0 when there is none. */
    private static int heightOf(VideoStream stream) {
        String resolution = stream.getResolution();
        int height = 0;
        for (int i = 0; resolution != null && i < resolution.length() && Character.isDigit(resolution.charAt(i)); i++) {
            height = height * 10 + (resolution.charAt(i) - '0');
        }
        return height;
    }
}
