/*
 * Wraps one shared speech evaluator in an eagerly created singleton. startEvaluate deletes the
 * item's old PCM, WAV and MP3 recordings, points the evaluator and the MP3 transformer at the
 * item's record paths, builds the sentence metadata and starts evaluation. The server URL comes
 * from retrieveEvaluateUrl: an explicit override if one is set, otherwise one of two default
 * endpoints chosen by whether the current item's type is "japanvideos". Evaluator callbacks go
 * through one inner listener, which deletes the WAV file on a result or the PCM file on an error
 * and then forwards the callback to the OnEvaluateListener set from outside.
 */
package com.zaldenix.headlinelibrary.manager.evaluate;

import android.media.AudioFormat;
import android.text.TextUtils;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.mse.EvaluatorListener;
import com.zaldenix.mse.IyuSpeechError;
import com.zaldenix.mse.IyuSpeechEvaluator;
import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.SpeechMeta;
import com.zaldenix.mse.SpeechWordMeta;
import com.zaldenix.mse.mp3trans.Mp3Transformer;

/**
 * description: 评测管理器
 */

public class IyuIseManager {

    private static IyuIseManager sInstance = new IyuIseManager();

    private OnEvaluateListener mEvaluateListener;

    private Mp3Transformer mMp3Transformer;
    private IyuSpeechEvaluator mSpeechEvaluator;
    private EvaluatorListenerImpl defEvaluatorListener;
    /**
     * Tracks which default endpoint the evaluator is using; startEvaluate flips it and resets the
     * URL only when an item's type changes it.
     */
    private boolean evalJP = false;
    private static final int SAMPLE_RATE = 16000;

    /**
     * An empty value means the defaults are used; any non-empty value overrides both default
     * endpoints.
     */
    private String extraEvaluateUrl = "";

    public static IyuIseManager getInstance() {
        return sInstance;
    }

    /**
     * The constructor sets the URL while evalJP is still false, so the "/test/eval/" endpoint
     * applies until the first "japanvideos" item arrives.
     */
    private IyuIseManager() {
        defEvaluatorListener = new EvaluatorListenerImpl();
        mMp3Transformer = new Mp3Transformer();
        mSpeechEvaluator = new IyuSpeechEvaluator();
        // 设置网络
        mSpeechEvaluator.setOKHttpClient(DataManager.getInstance().okHttpClient());
        // 重设评测url
        mSpeechEvaluator.setUrl(retrieveEvaluateUrl());
        // 设置采样率
        mSpeechEvaluator.setSampleRate(SAMPLE_RATE);
    }

    /**
     * 获取评测地址
     *
     * @return 评测地址
     */
    private String retrieveEvaluateUrl() {
        if (TextUtils.isEmpty(extraEvaluateUrl)) {
            return evalJP ? "http://ai." + CommonVars.domain + "/jtest/" :
                    "http://ai." + CommonVars.domain + "/test/eval/";
        }

        return extraEvaluateUrl;
    }

    /**
     * 重设评测服务器url
     */
    public void resetEvaluatorUrl() {
        mSpeechEvaluator.setUrl(retrieveEvaluateUrl());
    }

    /**
     * 设置额外的评测地址
     * 如果不设置，将采用默认地址
     *
     * @param evaluateUrl 评测地址
     */
    public void setExtraEvaluateUrl(String evaluateUrl) {
        // Passing null or an empty string goes back to the defaults, and the new URL takes effect
        // immediately rather than at the next evaluation.
        this.extraEvaluateUrl = evaluateUrl;
        resetEvaluatorUrl();
    }

    public void setEvaluateListener(OnEvaluateListener evaluateListener) {

        mEvaluateListener = evaluateListener;
    }

    /**
     * 开始评测
     *
     * @param evaluateItem 评测实体
     */
    public void startEvaluate(ReadEvaluateItem evaluateItem, int evaltype) {

        // Removes any recording left from an earlier attempt at the same sentence, since these
        // paths depend only on the item's fields.
        evaluateItem.clearRecordPCM();
        evaluateItem.clearRecordWAV();
        evaluateItem.clearRecordMP3();

        mMp3Transformer.wavFilePath = evaluateItem.getRecordWavPath();
        mMp3Transformer.mp3FilePath = evaluateItem.getRecordMp3Path();
        mSpeechEvaluator.setPcmFilePath(evaluateItem.getRecordPCMPath());
        mSpeechEvaluator.setRawAudioTransformer(mMp3Transformer);
        // The listener instance is shared, so starting a new item replaces the item whose files
        // the callbacks clean up.
        defEvaluatorListener.item = evaluateItem;

        String sentence = evaluateItem.sentence;
        //替换所有() [] -为空格
        sentence = sentence.replaceAll("[\\(\\)\\[\\]\\-]", " ");

        // paraID and indexID must be decimal integer strings; otherwise Integer.parseInt throws
        // NumberFormatException before evaluation starts.
        SpeechMeta speechMeta =
                new SpeechMeta(HeadlineType.getTopic(evaluateItem.type), sentence, evaltype,
                        evaluateItem.voaid, Integer.parseInt(evaluateItem.paraID), Integer.parseInt(evaluateItem.indexID));
        SpeechWordMeta wordMeta =
                new SpeechWordMeta(speechMeta, IHeadlineManager.appId, "0", "0");

        boolean currJP = "japanvideos".equals(evaluateItem.type);
        if (currJP != evalJP) {
            // 使用不同的评测地址。
            evalJP = currJP;
            mSpeechEvaluator.setUrl(retrieveEvaluateUrl());
        }
        mSpeechEvaluator.startEvaluating(wordMeta, defEvaluatorListener);
    }

    public boolean isEvaluating() {

        return mSpeechEvaluator.isEvaluating();
    }

    public void stopEvaluating() {

        mSpeechEvaluator.stopEvaluating();
    }

    public void cancelEvaluate() {

        mSpeechEvaluator.cancel();
    }

    public int getPcmEncodingBit() {
        return mSpeechEvaluator.getPcmEncodingBit();
    }

    public int getChannelCount() {
        // Turns the evaluator's channel constant into a count: CHANNEL_IN_MONO gives 1 and any
        // other value gives 2.
        return mSpeechEvaluator.getChannelCount() == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
    }

    public int getSampleRate() {
        return mSpeechEvaluator.getSampleRate();
    }

    public interface OnEvaluateListener {

        void onEndOfSpeech(double duration);

        void onBeginOfSpeech();

        void onVolumeChanged(int volume);

        void onResultAccepted(SentenceResult result);

        void onError(IyuSpeechError error);
    }

    /**
     * Forwards each callback to mEvaluateListener only when one is set, so callbacks that arrive
     * before setEvaluateListener is called are dropped.
     */
    private class EvaluatorListenerImpl implements EvaluatorListener {

        ReadEvaluateItem item;

        EvaluatorListenerImpl() {
        }

        @Override
        public void onBeginOfSpeech() {

            if (null != mEvaluateListener) {
                mEvaluateListener.onBeginOfSpeech();
            }
        }

        @Override
        public void onEndOfSpeech(double duration) {

            if (null != mEvaluateListener) {
                mEvaluateListener.onEndOfSpeech(duration);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {

            if (null != mEvaluateListener) {
                mEvaluateListener.onVolumeChanged(volume);
            }
        }

        @Override
        public void onResultAccepted(SentenceResult result) {
            // After a result only the WAV intermediate is deleted; the PCM and MP3 files stay.
            if (null != item) {
                item.clearRecordWAV();
            }

            if (null != mEvaluateListener) {

                mEvaluateListener.onResultAccepted(result);
            }
        }

        @Override
        public void onError(IyuSpeechError error) {
            // On error the PCM file is removed; any WAV or MP3 file that was produced is left in
            // place.
            if (null != item) {
                item.clearRecordPCM();
            }

            if (null != mEvaluateListener) {

                mEvaluateListener.onError(error);
            }
        }
    }
}
