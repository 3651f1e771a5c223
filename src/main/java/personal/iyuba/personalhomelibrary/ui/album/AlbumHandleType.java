/*
 * Operation codes sent with album handling requests; the presenter uses DELETE_ALBUM and
 * ADD_ALBUM.
 */
package personal.iyuba.personalhomelibrary.ui.album;

public interface AlbumHandleType {

    int DELETE_ALBUM = 201;//删除相册
    int ADD_ALBUM = 202;//创建相册
    int ADD_VIDEO_ALBUM = 302;

}
