/*
 * Writes VideoFormateInfo objects to the ObjectBox store within one transaction. The nested
 * Factory builds a cursor for each transaction and native handle. put passes only the id to the
 * native collect call and then copies the id the store returns back onto the object. This keeps
 * later saves pointed at the same record.
 */
package dataRepo.downloads;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the VideoFormateInfo entity. Should not be instantiated directly.
 */
public final class VideoFormateInfoCursor extends Cursor<VideoFormateInfo> {
	/**
	 * Reads the id through VideoFormateInfo_, so cursor and metadata handle a null id alike.
	 */
	private static final VideoFormateInfo_.VideoFormateInfoIdGetter ID_GETTER = VideoFormateInfo_.__ID_GETTER;


    public VideoFormateInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoFormateInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(VideoFormateInfo entity) {
        Long id = entity.id;
        // A null id goes out as 0, which ObjectBox treats as an insert. For example, a new entity
        // with id 0 might receive 5. That value is written back, so a second put sends 5 and
        // updates the record.
        long __assignedId = collect004000(this.cursor,
        		id != null ? id.longValue() : 0L, 3, 0, 0L, 0, 0L, 0, 0L, 0, 0L);
        entity.id = __assignedId;
        return __assignedId;
    }
    @Override
    public long getId(VideoFormateInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /** INTERNAL. Used to create an entity cursor. */
    @Internal
    public static final class Factory implements CursorFactory<VideoFormateInfo> {
        @Override
        public Cursor<VideoFormateInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoFormateInfoCursor(tx, cursor, boxStore);
        }
    }
}
