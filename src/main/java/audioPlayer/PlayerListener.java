package audioPlayer;

/**
 * What PlaybackController keeps in its listeners list. Its callbacks hand state to each listener
 * by casting it to PlaybackNotifier, the one implementation; the interface itself declares nothing.
 */
public interface PlayerListener {
}
