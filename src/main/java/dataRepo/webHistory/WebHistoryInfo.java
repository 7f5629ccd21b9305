/*
 * ObjectBox entity whose only stored field is its long id.
 */
package dataRepo.webHistory;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public final class WebHistoryInfo implements Serializable {
    @Id public long id;
}
