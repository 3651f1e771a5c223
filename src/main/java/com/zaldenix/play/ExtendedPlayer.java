/*
 * Plays a media source through the protyposis MediaPlayer and mirrors its lifecycle as integer
 * state codes in mPlayerState, announcing each change through notifyStateChange. The object
 * registers itself as the wrapped player's prepared, buffering, completion and error listener, so
 * each callback first updates the state and then forwards to an adapter listener, if one is set.
 * The expected order is initialize (states 0 then 1), then prepareAndPlay (2), then the
 * asynchronous onPrepared (3, or 4 with instant play). After that come start, pause or stopPlay,
 * and finally stopAndRelease (8 if prepared, then 9).
 */
package com.zaldenix.play;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import net.protyposis.android.mediaplayer.MediaPlayer;
import net.protyposis.android.mediaplayer.UriSource;

import timber.log.Timber;

/**
 * Player implementation backed by the protyposis {@link MediaPlayer}.
 * <p>
 * State codes passed to notifyStateChange: -1 error, 0 idle, 1 initialized, 2 preparing,
 * 3 prepared, 4 started, 5 paused, 6 stopped at start, 7 completed, 8 stopped, 9 released.
 */
public class ExtendedPlayer extends AbstractPlayer implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener{

    /**
     * Wrapped player; set to null by stopAndRelease.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Context used to resolve every data source; initialize overloads that take a Context still
     * resolve with this stored one.
     */
    private Context mContext;
    //the following listeners adapt the callbacks of this media player
    //to the player listener architecture of AbstractPlayer.
    private MediaPlayer.OnPreparedListener mPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private MediaPlayer.OnErrorListener mErrorListener;

    /**
     * Registering this object as every listener makes the native callbacks pass through the state
     * bookkeeping below before any adapter sees them.
     */
    public ExtendedPlayer(Context ctx){
        mContext=ctx;
        try{
            mediaPlayer=new MediaPlayer();
            mPlayerState=0;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setAudioStreamType(int audioStreamType){
        mediaPlayer.setAudioStreamType(audioStreamType);
    }


    @Override
    public void setPlayerListener(final PlayerListener listener) {
        // Wraps the PlayerListener into the prepared, completion and error adapters; buffering is
        // not adapted here, and the listener's onError result becomes the value the wrapped player
        // receives.
        mPreparedListener=new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        };
        mCompletionListener=new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        };
        mErrorListener=new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError();
            }
        };
    }

    @Override
    public void setBufferListener(final PlayerBufferListener listener) {
        // Replaces this object as the wrapped player's buffering listener, so after this call
        // onBufferingUpdate below and mBufferingUpdateListener no longer receive updates.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferUpdate(percent);
            }
        });
    }

    @Override
    public void setSeekCompleteListener(final PlayerSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // The position comes from getCurrentPosition, which falls back to curTime when the
                // player is not yet prepared.
                listener.onSeekComplete(getCurrentPosition());
            }
        });
    }

    @Override
    public void initialize(String url) {
        try{
            // Resetting first lets a new source be set whatever state the player was in; if
            // setDataSource then throws, the exception is only printed and the state stays at 0.
            mediaPlayer.reset();
            mPlayerState=0;
            notifyStateChange(0);
            mediaPlayer.setDataSource(new UriSource(mContext,Uri.parse(url)));
            mPlayerState=1;
            notifyStateChange(1);
        }catch(IllegalArgumentException|SecurityException|IllegalStateException|IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, Uri uri) {
        try{
            mediaPlayer.reset();
            mPlayerState=0;
            notifyStateChange(0);
            mediaPlayer.setDataSource(mContext,uri);
            mPlayerState=1;
            notifyStateChange(1);
        }catch(IllegalArgumentException|SecurityException|IllegalStateException|IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, Uri uri, Map<String, String> headers) {
        try{
            mediaPlayer.reset();
            mPlayerState=0;
            notifyStateChange(0);
            mediaPlayer.setDataSource(mContext,uri,headers);
            mPlayerState=1;
            notifyStateChange(1);
        }catch(IllegalArgumentException|SecurityException|IllegalStateException|IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAndPlay() {
        // State 2 is entered only if prepareAsync does not throw; if it does, e.g. on a source that
        // failed to set, onError reports it. The move to 3, or to 4 with instant play, happens
        // later in onPrepared.
        try{
            mediaPlayer.prepareAsync();
        }catch(IllegalStateException e){
            e.printStackTrace();
            // Routes the failure through the same path as a native error, so the state becomes -1
            // and the error adapter decides; returning here keeps state 2 from being reported.
            onError(mediaPlayer,android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN,0);
            return;
        }
        mPlayerState=2;
        notifyStateChange(2);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        mPlayerState=5;
        notifyStateChange(5);
    }

    @Override
    public void restart() {
        mediaPlayer.start();
        mPlayerState=4;
        // The stored speed is reapplied after every start, so a speed chosen while paused or idle
        // takes effect when playback resumes.
        changePlayerSpeed();
        notifyStateChange(4);
    }

    @Override
    public void start() {
        mediaPlayer.start();
        mPlayerState=4;
        changePlayerSpeed();
        notifyStateChange(4);
    }

    @Override
    public void stopPlay() {
        // Pausing and rewinding to 0 instead of calling stop keeps the source prepared, so start
        // can play it again from the beginning without a new prepare.
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        mPlayerState=6;
        notifyStateChange(6);
    }

    @Override
    public void seekTo(int msec) {
        // Seeks requested before preparation are silently dropped.
        if(mediaPlayer!=null&&isAlreadyGetPrepared()){
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        mPlayerState=0;
        notifyStateChange(0);
    }

    @Override
    public void stopAndRelease() {
        if(mediaPlayer!=null){
            // stop runs only on a prepared player; from any other state it goes straight to
            // release, so state 8 is reported only in that case.
            if(isAlreadyGetPrepared()){
                mediaPlayer.stop();
                mPlayerState=8;
                notifyStateChange(8);
            }
            mediaPlayer.release();
            mPlayerState=9;
            notifyStateChange(9);
            mediaPlayer=null;
            mContext=null;
            Timber.i("the extended mediaplayer and context are released now.");
        }
    }

    @Override
    public void setPlaySpeed(float playSpeed) {
        // The speed is always stored, but applied at once only during playback; the speed listener
        // hears onPlayingChangeSuccess in that case and onStaticChange otherwise.
        mPlaySpeed=playSpeed;
        if(isInPlayingBackState()){
            changePlayerSpeed();
            if(mChangeSpeedListener!=null){
                mChangeSpeedListener.onPlayingChangeSuccess(getPlaySpeed());
            }
        }else{
            if(mChangeSpeedListener!=null){
                mChangeSpeedListener.onStaticChange(getPlaySpeed());
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public Object getPlayerInstance(){
        return mediaPlayer;
    }

    @Override
    public int getDuration() {
        // Before preparation the duration field held by the base class is returned instead of
        // querying the player.
        return isAlreadyGetPrepared()?mediaPlayer.getDuration():duration;
    }

    @Override
    public int getCurrentPosition() {
        return isAlreadyGetPrepared()?mediaPlayer.getCurrentPosition():curTime;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Forwards only while setBufferListener has not replaced this object as the buffering
        // listener.
        if(mBufferingUpdateListener!=null){
            mBufferingUpdateListener.onBufferingUpdate(mp,percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The completed state is announced before the completion adapter runs, so the adapter
        // observes state 7.
        mPlayerState=7;
        notifyStateChange(7);
        if(mCompletionListener!=null){
            mCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlayerState=-1;
        notifyStateChange(-1);
        // With no error adapter the error counts as handled (true); otherwise the adapter's answer
        // is passed back to the wrapped player.
        return mErrorListener!=null?mErrorListener.onError(mp,what,extra):true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // State 3 is announced and the prepared adapter runs before any instant start, so that
        // adapter always sees the prepared state, and instant play then moves the state to 4.
        mPlayerState=3;
        notifyStateChange(3);
        if(mPreparedListener!=null){
            mPreparedListener.onPrepared(mp);
        }
        //start right away when instant play is set
        if(mInstantPlay){
            mp.start();
            mPlayerState=4;
            changePlayerSpeed();
            notifyStateChange(4);
        }
    }

    /**
     * These setters overwrite the adapters built by setPlayerListener; whichever call comes last
     * wins.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }



    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }


    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.mStateChangeListener=listener;
    }

    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }


    /**
     * 改变音频播放速度
     */
    private void changePlayerSpeed(){
        // Applies mPlaySpeed to the wrapped player, for example 1.5f for playback at one and a
        // half times the normal rate.
        mediaPlayer.setPlaybackSpeed(mPlaySpeed);
    }

}
