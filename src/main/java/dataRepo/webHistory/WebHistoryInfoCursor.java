/*
 * ObjectBox cursor for WebHistoryInfo: put hands the entity to the store, and getId reads ids
 * through the getter shared from WebHistoryInfo_. WebHistoryInfo_ exposes the nested Factory so
 * that ObjectBox can create a cursor for each transaction.
 */
package dataRepo.webHistory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WebHistoryInfoCursor extends Cursor<WebHistoryInfo> {
    private static final WebHistoryInfo_.WebHistoryInfoIdGetter ID_GETTER = WebHistoryInfo_.__ID_GETTER;

    public WebHistoryInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WebHistoryInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long put(WebHistoryInfo entity) {
        // Only the id is passed, and the zeros fill the unused property slots. The id the store
        // returns is written back into entity.id and then returned, so a new entity gets its id
        // here.
        return (entity.id = collect004000(cursor, entity.id,
                /* flags: */ 3, 0, 0L, 0, 0L, 0, 0L, 0, 0L));
    }

    @Override
    public long getId(WebHistoryInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Internal
    public static final class Factory implements CursorFactory<WebHistoryInfo> {
        @Override
        public Cursor<WebHistoryInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WebHistoryInfoCursor(tx, cursor, boxStore);
        }
    }
}
