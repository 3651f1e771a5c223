package com.zaldenix.play;

/**
 * des:播放器类型
 */
public interface PlayerType {
  /**
   * Player type codes; each value must stay distinct.
   */
  int MEDIA_PLAYER = 0;  //默认播放器
  int MEDIA_PLAYER_EXTENDED = 1;   //android官方拓展播放器
  int MEDIA_PLAYER_IJK = 2; //第三方播放器 ijk
  int MEDIA_PLAYER_EXO =3 ;  //第三方播放器 exo
}
