/*
 * Adapts an ExoPlayer to the AbstractPlayer state numbers. Most state changes come from the
 * Player.Listener mExoListener rather than from the command methods. Calls go initialize (reset,
 * set one MediaItem, state 1), then prepareAndPlay (state 2). The listener then moves the state to
 * 3 on READY, 4 while playing, 5 on a pause, 7 on ENDED and -1 on error. The mSeekStart flag is
 * shared by seekTo, start, stopPlay and the listener, so the READY after a seek reports a seek,
 * not a fresh prepare. After stopAndRelease the player reference is null, so only seekTo and
 * stopAndRelease may still be called.
 */
package com.zaldenix.play;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.Map;

import timber.log.Timber;

public class EXOPlayer extends AbstractPlayer {

    /**
     * Stays null if the builder throws in the constructor, and becomes null again after
     * stopAndRelease.
     */
    private ExoPlayer mediaPlayer;
    /**
     * Set before each seek this class starts and cleared by the next READY, so that READY means a
     * finished seek and not a finished prepare.
     */
    private boolean mSeekStart = false;

    private PlayerListener mPlayerListener;
    private PlayerBufferListener mPlayerBufferListener;
    private PlayerSeekCompleteListener mPlayerSeekCompleteListener;

    public EXOPlayer(Context context) {
        try {
            //Build的时候还需要给出Context上下文.但是，我们前面已经给出来了，Context就赋值为context即可.
            mediaPlayer = new ExoPlayer.Builder(context).build();
            mPlayerState = 0;

            //给播放器添加事件监听.
            mediaPlayer.addListener(mExoListener);

            //设置播放器当数据准备好了，是否立即播放.
            // The base default (true): the overridden isInstantPlay would read the new player's false.
            mediaPlayer.setPlayWhenReady(mInstantPlay);
        } catch (Exception e) {
            // Failure is only logged and leaves mediaPlayer null, so later calls that use it will
            // throw.
            Timber.e(e);
        }
    }

    //1.set Player listener to notice all listener.
    @Override
    public void setPlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    @Override
    public void setBufferListener(PlayerBufferListener playerBufferListener) {
        mPlayerBufferListener = playerBufferListener;
    }

    @Override
    public void setSeekCompleteListener(PlayerSeekCompleteListener playerSeekCompleteListener) {
        mPlayerSeekCompleteListener = playerSeekCompleteListener;
    }

    /**
     * Writes straight to the ExoPlayer and leaves the inherited mInstantPlay field as it is;
     * isInstantPlay below also reads the player, not the field.
     */
    @Override
    public void setInstantPlay(boolean isPlay) {
        //true → play/start.
        // false → Pause.
        mediaPlayer.setPlayWhenReady(isPlay);
    }

    @Override
    public boolean isInstantPlay() {
        //返回此值. 如果说返回为true，就拥有准备就绪会进行播放的特性.注意这个特性.
        return mediaPlayer.getPlayWhenReady();
    }

    //2.just initialize to prepare.
    @Override
    public void initialize(String absPath) {
        try {
            // reset stops the player, clears the old item and the seek flag, so listeners see
            // state 0 and then 1.
            reset();
            //正常情况下，Player只接收MediaItem.
            mediaPlayer.setMediaItem(MediaItem.fromUri(absPath));

            mPlayerState = 1;
            notifyStateChange(mPlayerState);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            // On failure the state stays at 0 from reset, and state 1 is never sent.
            Timber.e(e);
        }
    }

    //前提是传入的uri有效.
    @Override
    public void initialize(Context context, Uri uri) {
        try {
            reset();

            mediaPlayer.setMediaItem(MediaItem.fromUri(uri));

            mPlayerState = 1;
            notifyStateChange(mPlayerState);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Timber.e(e);
        }
    }

    //3.设置需要播放的uri以及context上下文.Map头请求不处理.
    @Override
    public void initialize(Context context, Uri uri, Map<String, String> headers) {
        //只需要调用 2方法即可完成.
        initialize(context, uri);
    }

    //4.prepare and play Media.
    @Override
    public void prepareAndPlay() {
        // prepare returns at once. State 3 comes later from onPlaybackStateChanged at READY, and
        // whether playback then starts depends on playWhenReady.
        mediaPlayer.prepare();
        //ExoPlayer设置播放状态为准备中.
        mPlayerState = 2;
        //onPrepared由mExoListener进行回调处理.
        notifyStateChange(mPlayerState);
    }

    //5.暂停.
    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void restart() {
        start();
    }

    //6.播放暂停的时候会用到,也可以重复播放,以及某些情况的重新start觉得可行.
    @Override
    public void start() {
        // Replay after completion: the seek to 0 is flagged so its READY is not taken as a new
        // prepare.
        if (mPlayerState == 7) {
            mSeekStart = true;
            //播放完毕后，从头开始重放.
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.play();
    }

    //7.stop, being used or killed.
    @Override
    public void stopPlay() {
        //先暂停
        mediaPlayer.pause();

        // Set before the listener callbacks for the pause and the seek arrive, so the state is 6
        // when they run. The listener therefore reports neither a pause nor onSeekComplete for
        // them.
        mPlayerState = 6;

        //标记为seek，准备就绪时不再回调onPrepared.
        mSeekStart = true;

        //回到开头，再次使用时从头播放.
        mediaPlayer.seekTo(0);

        //提示状态变化.
        notifyStateChange(mPlayerState);
    }

    //seek progress ---> start used.
    @Override
    public void seekTo(int msec) {
        // Ignored unless the state is 3 to 7, so a seek while idle, preparing, stopped or released
        // does nothing.
        if (mediaPlayer != null && isAlreadyGetPrepared()) {
            mSeekStart = true;
            //单位为 毫秒
            mediaPlayer.seekTo(msec);
        }

    }

    //8.IDLE
    @Override
    public void reset() {
        // stop followed by clearMediaItems leaves the ExoPlayer idle with nothing to play. State 0
        // is reported even when it was already 0.
        mediaPlayer.stop();
        //清除里面所有的MediaItem
        mediaPlayer.clearMediaItems();
        mSeekStart = false;

        mPlayerState = 0;
        notifyStateChange(mPlayerState);
    }

    //9.release
    @Override
    public void stopAndRelease() {
        if (mediaPlayer != null) {

            //stop when at current playback state.
            if (isAlreadyGetPrepared()) {
                mediaPlayer.stop();
                mPlayerState = 8;
                notifyStateChange(mPlayerState);
            }

            //释放资源,之后无法再被使用.
            mediaPlayer.release();
            mPlayerState = 9;
            notifyStateChange(mPlayerState);
            // With the reference gone, later seekTo and stopAndRelease calls do nothing, while
            // getDuration falls back to the stored fields.
            mediaPlayer = null;
            Timber.i("the exo mediaplayer and context are released now.");
        }
    }

    //10.change to play(play speed)
    @Override
    public void setPlaySpeed(float playSpeed) {
        // Stored first so that a player not yet playing picks it up in onIsPlayingChanged, where
        // changePlayerSpeed runs each time playback starts.
        mPlaySpeed = playSpeed;

        if (isInPlayingBackState()) {
            changePlayerSpeed();

            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onPlayingChangeSuccess(getPlaySpeed());
            }
        } else {
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onStaticChange(getPlaySpeed());
            }
        }
    }

    //11.this is the interface for user to display video-freq pic.
    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setVideoSurface(surface);
    }

    //12.
    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mediaPlayer.setVideoSurfaceHolder(surfaceHolder);
    }

    //13.this is the interface for user to get a player instance.
    @Override
    public Object getPlayerInstance() {
        return mediaPlayer;
    }

    //14.this is the interface for user to get all time playtime.
    @Override
    public int getDuration() {
        // The player's milliseconds are used only in states 3 to 7. Otherwise the inherited
        // duration field is returned, which nothing here sets, so it is 0.
        return isAlreadyGetPrepared() ? (int) mediaPlayer.getDuration() : duration;
    }

    //15.this is the interface for user to get now play position.
    @Override
    public int getCurrentPosition() {
        // Same rule as getDuration, falling back to curTime, which is 0 here.
        return isAlreadyGetPrepared() ? (int) mediaPlayer.getCurrentPosition() : curTime;
    }

    @Override
    public void setAudioStreamType(int i) {
        //exo没有.
    }

    //2.now player event listener
    private final Player.Listener mExoListener = new Player.Listener() {

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // true → 播放状态
            //false → 暂停状态
            Timber.v("exo on isPlaying changed: %s", isPlaying);

            // The stored speed is reapplied on every start of playback. State 4 is reported only
            // when it changes, so repeated callbacks stay quiet.
            if (isPlaying) {
                changePlayerSpeed();
                if (mPlayerState != 4) {
                    mPlayerState = 4;
                    notifyStateChange(mPlayerState);
                }
            } else {
                // Playback stopping because of completion (7), stopPlay (6) or a pending seek is
                // not treated as a pause. Any other stop becomes state 5.
                if (mPlayerState != 7 && mPlayerState != 6 && !mSeekStart) {
                    //不是完毕和中止，那么就是暂停.
                    mPlayerState = 5;
                    notifyStateChange(mPlayerState);
                } else {
                    Timber.v("exo player already completed or interrupted");
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // 1: Idle. 空闲.
            // 2: Buffering. 正在缓冲.
            // 3: Ready. 准备完毕.
            // 4: Ended. 播放结束.

            switch (playbackState) {
                case Player.STATE_IDLE:
                    Timber.v("exo playback state idle");
                    break;
                case Player.STATE_BUFFERING:
                    Timber.v("exo playback state buffering");
                    break;
                case Player.STATE_READY:
                    //is a static state,this is mean to not playing now. maybe it's stop, seekTo or not started.
                    Timber.v("exo playback state ready");
                    // A READY after a flagged seek reports onSeekComplete with the new position,
                    // but not while the state is 6 or 7.
                    if (mSeekStart) {
                        mSeekStart = false;

                        //此处就是seek的回调.
                        if (mPlayerSeekCompleteListener != null && mPlayerState != 7 && mPlayerState != 6) {
                            mPlayerSeekCompleteListener.onSeekComplete(getCurrentPosition());
                        }
                    } else {
                        // Any READY without a pending seek lands here, including one that follows
                        // buffering during playback.
                        mPlayerState = 3;
                        notifyStateChange(mPlayerState);
                        if (mPlayerListener != null) {
                            mPlayerListener.onPrepared();
                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    Timber.v("exo playback state ended");
                    //set play state,then notify to list,last to callback.
                    mPlayerState = 7;
                    notifyStateChange(mPlayerState);
                    if (mPlayerListener != null) {
                        mPlayerListener.onCompletion();
                    }
                    break;
                default:
                    //nothing to do now.
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Timber.e(error);
            // State -1 holds until a later initialize or callback replaces it.
            mPlayerState = -1;
            notifyStateChange(mPlayerState);
            if (mPlayerListener != null) {
                mPlayerListener.onError();
            }
        }
    };

    @Override
    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mStateChangeListener = onStateChangeListener;
    }

    //3.get player instance.
    public ExoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    //4.to change play speed.
    private void changePlayerSpeed() {
        // Floats are compared exactly, so setPlaybackSpeed is called only when the stored and
        // current speeds differ at all.
        if (mediaPlayer.getPlaybackParameters().speed != mPlaySpeed) {
            Timber.v("change exo player speed from %s to %s", mediaPlayer.getPlaybackParameters().speed, mPlaySpeed);
            mediaPlayer.setPlaybackSpeed(mPlaySpeed);
        }
    }

}
