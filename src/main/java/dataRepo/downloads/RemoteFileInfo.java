package dataRepo.downloads;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/***
 * 远程文件 META信息
 *
 * Box: db中的数据库结构体
 *
 * Remote: Internet中的远程文件
 *
 * Local: 本地文件
 *
 */
@Entity
public class RemoteFileInfo implements Serializable{

    /**
     * Starts at 0, which put treats as an unsaved object and replaces with the id it assigns.
     */
    @Id
    public Long id = 0L;


    public RemoteFileInfo(){

    }
}
