/*
 * Records speech from the microphone into a PCM file, cuts the recording with a volume-based start
 * and end timeout, hands the file to a RawAudioTransformer, uploads the result as a multipart
 * request with the meta's form fields, and turns the JSON reply into a SentenceResult. The URL,
 * PCM file path and transformer must be set before startEvaluating, or the chain fails with an
 * error. Begin, volume and end callbacks are posted to the main thread through mDelivery. The
 * mIsEvaluating flag drives the recording loop: stopEvaluating ends recording but lets the upload
 * go on, while cancel also disposes the chain.
 */
package com.zaldenix.mse;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class IyuSpeechEvaluator {

    private static final int DEFAULT_SAMPLE_RATE = 16000;
    /**
     * Volume on the dB scale of calculateVolume; frames louder than this count as voice.
     */
    private static final double DEFAULT_VOLUME_THRESHOLD = 15;
    /**
     * Milliseconds allowed before any voice is heard; past this the recording is abandoned.
     */
    private static final long DEFAULT_VAD_BOS = 5 * 1000;
    private static final long DEFAULT_VAD_EOS = 1800;    // 1.8秒超时录音结束
    private static final int DEFAULT_CHANNEL_COUNT = AudioFormat.CHANNEL_IN_MONO;
    private static final int DEFAULT_PCM_ENCODING_BIT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Read on each loop pass, so a change takes effect during a running recording.
     */
    private long mVADBOS = DEFAULT_VAD_BOS;
    private long mVADEOS = DEFAULT_VAD_EOS;
    private OkHttpClient mClient;
    private UploadService mUploadService;
    private int mSampleRate = DEFAULT_SAMPLE_RATE;
    private int mChannelCount = DEFAULT_CHANNEL_COUNT;
    private int mPcmEncodingBit = DEFAULT_PCM_ENCODING_BIT;
    private double mVolumeThreshold = DEFAULT_VOLUME_THRESHOLD;

    private String mUrl;
    private String mPcmFilePath = "";
    private Disposable mDisposable;
    private RawAudioTransformer mRawAudioTransformer;

    /**
     * Set true by startEvaluating and false by stopEvaluating, cancel, or when the chain ends; the
     * recording loop runs only while it is true.
     */
    private boolean mIsEvaluating = false;
    /**
     * Listener callbacks from the recording loop go through this main-thread handler.
     */
    private Handler mDelivery = new Handler(Looper.getMainLooper());

    public IyuSpeechEvaluator() {
    }

    /**
     * Takes an int but stores it as milliseconds in a long field.
     */
    public void setVADBOS(int vadBos) {
        this.mVADBOS = vadBos;
    }

    public long getVADBOS() {
        return mVADBOS;
    }

    public void setVADEOS(int vadEos) {
        this.mVADEOS = vadEos;
    }

    public long getVADEOS() {
        return mVADEOS;
    }

    public void setOKHttpClient(OkHttpClient OKHttpClient) {
        this.mClient = OKHttpClient;
        // Rebuilds the upload service so later uploads use this client.
        this.mUploadService = createService();
    }

    public void setChannelCount(int channelCount) {
        this.mChannelCount = channelCount;
    }

    public int getChannelCount() {
        return this.mChannelCount;
    }

    public void setPcmEncodingBit(int pcmEncodingBit) {
        this.mPcmEncodingBit = pcmEncodingBit;
    }

    public int getPcmEncodingBit() {
        return this.mPcmEncodingBit;
    }

    public void setVolumeThreshold(double volumeThreshold) {
        this.mVolumeThreshold = volumeThreshold;
    }

    public double getVolumeThreshold() {
        return mVolumeThreshold;
    }

    public void setUrl(String url) {
        this.mUrl = url;
        // Builds the service lazily, with a default client if none was set; the URL itself is
        // passed to each upload call.
        if (mUploadService == null) {
            mUploadService = createService();
        }
    }

    public void setSampleRate(int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public void setPcmFilePath(String pcmFilePath) {
        this.mPcmFilePath = pcmFilePath;
    }

    public void setRawAudioTransformer(RawAudioTransformer transformer) {
        this.mRawAudioTransformer = transformer;
    }

    private UploadService createService() {
        if (mClient == null) {
            mClient = createDefaultClient();
        }

        // The base URL given to Retrofit is fixed; the request target is mUrl, passed with every
        // upload.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://stub.stub")
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(UploadService.class);
    }

    private OkHttpClient createDefaultClient() {
        // The default client gives each call 20 seconds in total.
        return new OkHttpClient.Builder()
                .callTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * calculate voice volume
     *
     * @param buffer voice byte buffer
     * @return volume dB
     */
    private double calculateVolume(byte[] buffer) {
        // Sums absolute sample values, then scales: with every sample at 100 in a buffer of n
        // bytes, v is 50n, mean is 50n / n / 2 = 25, and the volume is 10 * log10(26), about 14.1,
        // just under the default threshold of 15.
        long v = 0;
        // 将 buffer 内容按16位小端样本取出，累加绝对值
        for (int i = 0; i < buffer.length; i += 2) {
            // 这里没有做运算的优化，为了更加清晰的展示代码
            int val = (buffer[i] & 0xff) + ((buffer[i + 1] & 0xff) << 8);
            if (val >= 32768) {
                // Values above 32767 are negative samples in two's complement; 65535 - val gives
                // their magnitude minus one, e.g. 0xFFFF (-1) maps to 0.
                val = 65535 - val;
            }
            v += Math.abs(val);
        }
        // 除以buffer长度再除以2
        double mean = v / (double) buffer.length / 2.0;
        // 公式 dB = 10 * log10(mean + 1)
        double volume = 10 * Math.log10(mean + 1.0);

        return volume;
    }

    public double calculateDuration(File file, AudioRecord audioRecord, int filterRate) {
        // Bytes divided by the per-second factor, e.g. 64000 bytes with filterRate 2, 16000 Hz and
        // one channel gives 2.0; the result is rounded half-up to two decimals.
        double duration = (double) file.length() / (double) (filterRate * audioRecord.getSampleRate() * audioRecord.getChannelCount());

        BigDecimal bigDecimal = new BigDecimal(duration);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public void startEvaluating(final IMeta meta, final EvaluatorListener listener) {
        // Set before the previous chain is disposed and the new one subscribed, so the new
        // recording loop can run.
        mIsEvaluating = true;

        // Only one evaluation runs at a time; a previous chain is disposed first.
        RxUtil.dispose(mDisposable);
        mDisposable = Single.create((SingleOnSubscribe<File>) emitter -> {
            // Missing configuration fails the chain before the microphone is opened.
            if (TextUtils.isEmpty(mUrl)) {
                RxUtil.invokeError(emitter, new Throwable("server url can not be empty!"));
                return;
            }

            if (TextUtils.isEmpty(mPcmFilePath)) {
                RxUtil.invokeError(emitter, new Throwable("file path can not be empty!"));
                return;
            }

            if (mRawAudioTransformer == null) {
                RxUtil.invokeError(emitter, new Throwable("Raw audio transformer is empty!"));
                return;
            }

            File audioFile = new File(mPcmFilePath);
            if (!audioFile.mkdirs()) {
                Timber.v("Directory not created");
            }

            // Anything already at the path is removed so the stream writes a new file.
            if (audioFile.exists()) {
                audioFile.delete();
            }

            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = new FileOutputStream(audioFile);
            } catch (FileNotFoundException e) {
                RxUtil.invokeError(emitter, e);
                return;
            }

            // Format settings are copied once, so changing them mid-recording does not affect this
            // take.
            int recordRate = mSampleRate;
            int channelCount = mChannelCount;
            int pcmEncoding = mPcmEncodingBit;

            // The read buffer is the platform's minimum size for this format, so each loop pass
            // handles one such chunk.
            int recordBufferSize = AudioRecord.getMinBufferSize(recordRate, channelCount, pcmEncoding);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recordRate, channelCount, pcmEncoding, recordBufferSize);
            byte[] buffer = new byte[recordBufferSize];

            audioRecord.startRecording();

            boolean isVoiceBegin = false;
            long startTimeInMillis = System.currentTimeMillis();
            long lastVoiceTimeInMillis = System.currentTimeMillis();

            if (listener != null) {
                // Posted on the main thread after recording has started.
                mDelivery.post(listener::onBeginOfSpeech);
            }

            while (mIsEvaluating) {
                int bufferReadResult = audioRecord.read(buffer, 0, recordBufferSize);

                // Only this read error ends the loop here; the file is still closed and the chain
                // finished below.
                if (AudioRecord.ERROR_INVALID_OPERATION == bufferReadResult) {
                    Timber.i("audio record read failed!");
                    break;
                }

                try {
                    final double dbs = calculateVolume(buffer);

                    if (listener != null) {
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reports volume above the threshold as an int clamped at 0, e.g.
                                // 27.3 dB with threshold 15 gives 12, and 10 dB gives 0.
                                int i = (int) (dbs - mVolumeThreshold);
                                i = i < 0 ? 0 : i;
                                listener.onVolumeChanged(i);
                            }
                        });
                    }

                    // Any loud frame resets the silence clock used by the end-of-speech timeout.
                    final boolean isCurrUpVolume = dbs > mVolumeThreshold;
                    if (isCurrUpVolume) {
                        lastVoiceTimeInMillis = System.currentTimeMillis();
                    }

                    // mark voice begin on first voice detected
                    if (!isVoiceBegin) {
                        // Once true it stays true for the rest of the recording.
                        isVoiceBegin = dbs > mVolumeThreshold;
                    }

                    // Start timeout: no voice within mVADBOS of the start ends the loop, and the
                    // recording is later rejected as invalid.
                    if (!isVoiceBegin && System.currentTimeMillis() - startTimeInMillis > mVADBOS) {
                        // 长时间未检测到声音, 超时断掉录音
                        Timber.i("recording not start but reached timeout!");
                        break;
                    } else {
                        // 静音超时, 断掉录音
                        final boolean isNoSoundUntilTimeout = System.currentTimeMillis() - lastVoiceTimeInMillis > mVADEOS;
                        // End timeout: after voice has begun, a quiet frame more than mVADEOS
                        // after the last loud frame ends the loop, 1.8 s by default.
                        if (isVoiceBegin && !isCurrUpVolume && isNoSoundUntilTimeout) {
                            Timber.i("recording end reached timeout!");
                            break;
                        }
                        // Frames before the voice begins are written too, so leading silence stays
                        // in the file.
                        fileOutputStream.write(buffer);
                    }

                } catch (IOException e) {
                    // Write errors are only logged; the loop keeps recording.
                    e.printStackTrace();
                }
            }

            try {
                Timber.i("close file output stream & stop audio record");
                // The stream is closed and the recorder stopped and released before the duration
                // is computed from the file length.
                fileOutputStream.close();
                audioRecord.stop();
                audioRecord.release();
                if (listener != null) {
                    final double duration = calculateDuration(audioFile, audioRecord, mPcmEncodingBit);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEndOfSpeech(duration);
                        }
                    });
                }
            } catch (IOException e) {
                RxUtil.invokeError(emitter, e);
                return;
            }

            // A recording where voice never began fails with "invalid recording" instead of being
            // uploaded.
            if (isVoiceBegin) {
                RxUtil.invokeSuccess(emitter, audioFile);
            } else {
                RxUtil.invokeError(emitter, new Throwable("invalid recording"));
            }
        }).map(new Function<File, File>() {
            @Override
            public File apply(File file) throws Exception {
                // The transformer receives the same format settings used for recording and returns
                // the file that is uploaded.
                return mRawAudioTransformer.transform(file, mSampleRate, mChannelCount, mPcmEncodingBit);
            }
        }).flatMap(new Function<File, SingleSource<JsonObject>>() {
            @Override
            public SingleSource<JsonObject> apply(File inputAudioFile) throws Exception {
                // The audio goes in a part named file as an octet stream; each meta field becomes
                // its own text part.
                final MultipartBody.Part filePart = MultipartBody.Part.createFormData("file",
                        inputAudioFile.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), inputAudioFile));

                final Map<String, String> params = meta.toPostParams();
                final Map<String, RequestBody> partMap = new HashMap<>(params.size());
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    partMap.put(entry.getKey(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue()));
                }

                // mUrl is read at upload time, so a setUrl made during recording affects this
                // request.
                return mUploadService.upload(mUrl, partMap, filePart);
            }
        }).map(new Function<JsonObject, SentenceResult>() {
            @Override
            public SentenceResult apply(JsonObject responseJson) throws Exception {
                // Replies with a result key are wrapped: result must be "1", otherwise the server
                // message becomes the error; the score is taken from data.
                if (responseJson.has("result")) {
                    final SpeechResponse response = GsonUtils.toObject(responseJson.toString(), SpeechResponse.class);
                    if (!"1".equals(response.result)) {
                        throw new Exception(response.message);
                    }
                    return response.data;
                }
                // 单词评分
                return GsonUtils.toObject(responseJson.toString(), SentenceResult.class);
            }
        }).compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<SentenceResult>() {
                    @Override
                    public void accept(SentenceResult sentenceResult) throws Exception {
                        // The flag is cleared on success and on error, so isEvaluating stays true
                        // through recording, transform and upload.
                        mIsEvaluating = false;

                        if (listener != null) {
                            listener.onResultAccepted(sentenceResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mIsEvaluating = false;

                        if (listener != null) {
                            // Every failure, including an invalid recording and missing
                            // configuration, reaches the listener as an IyuSpeechError with the
                            // throwable's message.
                            listener.onError(new IyuSpeechError(throwable.getMessage()));
                        }
                    }
                });
    }

    public boolean isEvaluating() {
        return this.mIsEvaluating;
    }

    public void stopEvaluating() {
        // Ends the recording loop; the recorded file is still transformed and uploaded.
        mIsEvaluating = false;
    }

    public void cancel() {
        // Disposes the chain through RxUtil and clears the flag, which also ends a running
        // recording loop.
        RxUtil.dispose(mDisposable);
        mIsEvaluating = false;
    }
}
