package com.zaldenix.play;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

/**
 * The list player based on {@link AbstractPlayer}.
 * you can add any player implemention based on {@link AbstractPlayer} to the construction like this:
 * <br/>
 * <br/> <pre>{@code new ListPlayer(list, new Player());}</pre> <br/>
 * <br/> OR:
 * <br/> <pre>{@code new ListPlayer(list, new ExtendedPlayer(context));}</pre> <br/> <br/>
 * Of course, there are a lot of setter functions for you to choose on demand,like#setPlayList(List),
 * #setPlayMode(int) and so on and so forth...
 */
public class ListPlayer<T extends Playable> implements PlayerListener{

    private List<T> mPlaylist;
    // default position
    private int mCurrentListPosition=-1;
    private AbstractPlayer mPlayer;
    private OnPlayCompleteCallback mPlayCompleteCB;
    private OnPlayItemSwitchCallback mPlayItemSwitchCB;
    private OnRetryFailCallback mRetryFailCB;

    // 0 single loop, 1 sequence, 2 random, 3 sequence loop, 4 single
    private int mPlayMode=1;

    //counter for the times for mediaplayer retry playback
    private int mRetryCount;
    private static final int RETRY_MAX=3;

    public ListPlayer(){
        this(new ArrayList<T>(), new Player());
    }
    public ListPlayer(List<T> playlist){
        this(playlist,new Player());
    }
    public ListPlayer(AbstractPlayer player){
        this(new ArrayList<T>(), player);
    }
    /**
     * The list is kept by reference, so later changes made by the caller are seen here. A null
     * list is accepted, but only getCurrentItem tolerates it.
     */
    public ListPlayer(List<T> playList,AbstractPlayer player){
        mPlaylist=playList;
        mRetryCount=0;
        if(player==null){
            throw new NullPointerException("player must be set!");
        }
        mPlayer=player;
        // Registering as the player's listener lets onError and onCompletion drive retries and
        // list progression. For ExtendedPlayer this replaces any listener set earlier.
        mPlayer.setPlayerListener(this);
    }

    public void setOnPlaySwitchCallback(OnPlayItemSwitchCallback callback){
        mPlayItemSwitchCB=callback;
    }

    public void setOnPlayCompleteCallback(OnPlayCompleteCallback callback){
        mPlayCompleteCB=callback;
    }

    public void setOnRetryFailCallback(OnRetryFailCallback callback){
        mRetryFailCB=callback;
    }

    public void setOnChangeSpeedListener(OnChangeSpeedListener mChangeSpeedListener) {
        mPlayer.setOnChangeSpeedListener(mChangeSpeedListener);
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener){
        mPlayer.setOnStateChangeListener(stateChangeListener);
    }

    /**
     * This listener helps you to monitor the buffering state.
     *
     * @param bufferListener listener instance with implement for some actions when buffer updating.
     */
    public void setOnBufferingUpdateListener(PlayerBufferListener bufferListener) {
        mPlayer.setBufferListener(bufferListener);
    }


    public void setOnSeekCompleteListener(PlayerSeekCompleteListener seekCompleteListener){
        mPlayer.setSeekCompleteListener(seekCompleteListener);
    }

    /**
     * set the list.
     *
     * @param playList the new play list
     */
    public void setPlayList(List<T> playList) {
        mPlaylist =playList;
        mCurrentListPosition =-1;
    }
    /**
     * get list.
     *
     * @return the playlist instance.
     */
    public List<T> getPlayList(){
        return mPlaylist;
    }

    /**
     * get the play-item you want to play.
     *
     * @return play-item instance.
     */
    public T getCurrentItem(){
        // Returns null when there is no list or the position is out of range, including -1.
        if(mPlaylist !=null&& mCurrentListPosition >=0&& mCurrentListPosition <= mPlaylist.size()-1){
            return mPlaylist.get(mCurrentListPosition);
        }
        return null;
    }

    /**
     * get the position of current list.
     *
     * @return current list position
     */
    public int getCurrentListPosition() {
        return mCurrentListPosition;
    }

    /**
     * set the position of current list.
     *
     * @param currentListPosition the current list position
     */
    public void setCurrentListPosition(int currentListPosition) {
        // The position is not validated and no switch callback fires. A later playItem with the
        // same position also fires none, because the position no longer changes.
        this.mCurrentListPosition = currentListPosition;
    }

    public void setPlayMode(int playMode){
        // Any int is accepted. Values other than 0 to 4 make onCompletion do nothing.
        mPlayMode=playMode;
    }

    public int getPlayMode(){
        return mPlayMode;
    }

    public AbstractPlayer getPlayer(){
        return mPlayer;
    }

    public String getPlayModeName(){
        switch(mPlayMode){
            case 0:
                return "single loop";
            case 3:
                return "sequence loop";
            case 2:
                return "random";
            case 1:
                return "sequence";
            case 4:
                return "single";
            default:
                return "null";
        }
    }

    /**
     * play the item whose position is the position in the list.
     *
     * @param position the position in play list
     */
    public void playItem(int position) {
        // The switch callback fires only when the position changes, so replaying the same item for
        // a retry does not trigger it. The position is stored before get() runs, so an
        // out-of-range value is kept even though get() then throws IndexOutOfBoundsException.
        if(mCurrentListPosition !=position){
            mCurrentListPosition=position;
            if(mPlayItemSwitchCB!=null){
                mPlayItemSwitchCB.call();
            }
        }
        Timber.i("Playing list item in position : %s", position);
        // The URL is refreshed before it is read, so every play or replay uses a current URL.
        mPlaylist.get(position).refreshPlayableUrl();
        mPlayer.startToPlay(mPlaylist.get(position).getPlayableUrl());
    }
    /**
     * Play the prior item relatively to the current item of the list.
     */
    public void playPriorOne() {
        // Does nothing on the first item and when nothing is selected (-1).
        if(mCurrentListPosition>0){
            playItem(mCurrentListPosition - 1);
        }
    }

    /**
     * Play the next item relatively to the current item of the list.
     */
    public void playNextOne() {
        // From -1 this plays item 0. On the last item, or on an empty list where size-1 is -1, it
        // does nothing.
        if(mCurrentListPosition<mPlaylist.size()-1){
            playItem(mCurrentListPosition + 1);
        }
    }

    /**
     * When meida-player is prepared, this function will be called.
     */
    @Override
    public void onPrepared() {
        // play ok, unset retry tag
        mRetryCount=0;
    }

    /**
     * When meida-player completes the playback, this function will be called.
     */
    @Override
    public void onCompletion() {
        switch(mPlayMode){
            case 0:
                //单曲循环
                if(mRetryCount==0){
                    if(mPlayer.isInstantPlay()){
                        mPlayer.start();
                    }
                }else{
                    playItem(mCurrentListPosition);
                }
                break;
            case 3:
                //列表循环
                if(mCurrentListPosition >= mPlaylist.size()-1){
                    playItem(0);
                }else{
                    playItem(mCurrentListPosition +1);
                }
                break;
            case 2:
                //随机播放
                Random random=new Random(System.currentTimeMillis());
                int r=random.nextInt(mPlaylist.size());
                playItem(r);
                break;
            case 1:
                //顺序
                if(mCurrentListPosition >= mPlaylist.size()-1){
                    //当播放到列表末尾的时候触发列表完成的回调
                    if(mPlayCompleteCB!=null){
                        mPlayCompleteCB.call();
                    }
                }else{
                    playItem(mCurrentListPosition +1);
                }
                break;
            case 4:
                //自动回调
                if(mPlayCompleteCB!=null){
                    mPlayCompleteCB.call();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the player retry up to RETRY_MAX times, then reports the failure.
     *
     * @return true if the method handled the error, false if it didn't.
     */
    @Override
    public boolean onError() {
        // Example: the first three errors raise the count to 3 and return false. The fourth error
        // and every later one return true and fire mRetryFailCB, because only onPrepared resets
        // the count.
        if(mRetryCount<RETRY_MAX){
            mRetryCount++;
            return false;
        }
        if(mRetryFailCB!=null){
            mRetryFailCB.call();
        }
        return true;
    }

    public float getPlaySpeed(){
        return mPlayer.getPlaySpeed();
    }

    public String getPlayerState(){
        return mPlayer.getPlayerState();
    }

    public int getCurrentState(){
        return mPlayer.getCurrentState();
    }

    /**
     * get the total time-length of playable.
     *
     * @return the total time-length
     */
    public int getDuration() {
        return mPlayer.getDuration();
    }

    /**
     * get the current play position.
     *
     * @return the current play position
     */
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public boolean isError() {
        return mPlayer.isError();
    }


    public boolean isIdle() {
        return mPlayer.isIdle();
    }

    public boolean isInitialized() {
        return mPlayer.isInitialized();
    }

    public boolean isPreparing() {
        return mPlayer.isPreparing();
    }

    public boolean isPrepared() {
        return mPlayer.isPrepared();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isPausing() {
        return mPlayer.isPausing();
    }

    public boolean isInPlayingBackState() {
        return mPlayer.isInPlayingBackState();
    }

    public boolean isInterrupted() {
        return mPlayer.isInterrupted();
    }

    public boolean isCompleted() {
        return mPlayer.isCompleted();
    }

    public boolean isReleased() {
        return mPlayer.isReleased();
    }

    public boolean isAlreadyGetPrepared() {
        return mPlayer.isAlreadyGetPrepared();
    }


    /**
     * toggle the playing state and paused state
     */
    public void toggle() {
        mPlayer.toggle();
    }

    /**
     * Pauses the playing back.
     * */
    public void pause() {
        mPlayer.pause();
    }

    /**
     * Starts playback instantly from paused state.
     * */
    public void restart() {
        mPlayer.restart();
    }

    /**
     * Starts or resumes playback.
     */
    public void start() {
        mPlayer.start();
    }


    /**
     * Stops playing back.
     */
    public void stopPlay() {
        mPlayer.stopPlay();
    }

    /**
     * Resets the player to its uninitialized state.
     */
    public void reset() {
        mPlayer.reset();
    }

    /**
     * <p>
     * After calling this method, the instance can no longer be used.
     */
    public void stopAndRelease() {
        mPlayer.stopAndRelease();
    }

    /**
     * <p>
     * Jump to a certain position where you want to start playback from
     */
    public void seekTo(int time) {
        mPlayer.seekTo(time);
    }

    /**
     * Set the playback speed you wish to.
     *
     * @param playSpeed the playback speed
     */
    public void setPlaySpeed(float playSpeed) {
        mPlayer.setPlaySpeed(playSpeed);
    }


    /**
     * Sets surface for playing back
     * @param surface
     */
    public void setSurface(Surface surface){
        mPlayer.setSurface(surface);
    }

    /**
     * Sets surface for playing back
     * @param holder
     */
    public void setSurfaceHolder(SurfaceHolder holder){
        mPlayer.setSurfaceHolder(holder);
    }

    public void setInstantPlay(boolean isInstantPlay){
        mPlayer.setInstantPlay(isInstantPlay);
    }

    public boolean isInstantPlay(){
        return mPlayer.isInstantPlay();
    }

    /**
     * play callback.
     */
    public interface OnPlayItemSwitchCallback{
        void call();
    }

    /**
     * play callback.
     */
    public interface OnPlayCompleteCallback{
        void call();
    }

    /**
     * play error callback.
     */
    public interface OnRetryFailCallback{
        void call();
    }
}
