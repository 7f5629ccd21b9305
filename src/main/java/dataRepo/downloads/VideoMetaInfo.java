/*
 * Holds one remote video metadata record for ObjectBox; its sole stored field is id.
 */
package dataRepo.downloads;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 *  远程 视频元信息
 *
 *
 */
@Entity
public class VideoMetaInfo implements Serializable {

    @Id
    public Long id = 0L;


    public VideoMetaInfo(){

    }

}
