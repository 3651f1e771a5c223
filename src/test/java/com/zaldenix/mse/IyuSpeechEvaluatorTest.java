/*
 * Runs IyuSpeechEvaluator against a scripted AudioRecord source and the replacement scoring
 * server. feed supplies PCM at the pace a microphone would, evaluator() sets up the file paths and
 * the voice-activity limits, and evaluate() waits until the listener stores a result or an error.
 * The scripted audio decides whether speech is found, and so whether anything is encoded and
 * uploaded.
 */
package com.zaldenix.mse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldenix.mse.mp3trans.Mp3Transformer;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/** Records through AudioRecord, encodes MP3 and has the replacement server score it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IyuSpeechEvaluatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Written by the listener in evaluate. JUnit builds a new test instance for each test, so both
     * fields start out null.
     */
    private SentenceResult result;
    private IyuSpeechError error;

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * Feeds 16 kHz 16-bit audio at real pace: silence while served is below 0, a loud tone for
     * toneBytes, then silence.
     */
    private static void feed(int toneBytes, AtomicInteger served) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i += 2) {
                    short v = served.get() + i >= 0 && served.get() + i < toneBytes ? (short) ((i / 40) % 2 == 0 ? 8000 : -8000) : 0;
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                served.addAndGet(size);
                try {
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
    }

    /**
     * The wav, mp3 and pcm files all go in the per-test temporary folder, so each test starts with
     * no recording left over.
     */
    private IyuSpeechEvaluator evaluator() throws Exception {
        Mp3Transformer mp3 = new Mp3Transformer();
        mp3.wavFilePath = tmp.getRoot() + "/rec.wav";
        mp3.mp3FilePath = tmp.getRoot() + "/rec.mp3";
        IyuSpeechEvaluator evaluator = new IyuSpeechEvaluator();
        evaluator.setUrl("http://ai.concept2.test/test/eval/");
        evaluator.setPcmFilePath(tmp.getRoot() + "/rec.pcm");
        evaluator.setRawAudioTransformer(mp3);
        evaluator.setVADBOS(400);
        evaluator.setVADEOS(300);
        return evaluator;
    }

    private void evaluate(IyuSpeechEvaluator evaluator, String sentence) throws Exception {
        evaluator.startEvaluating(new SpeechWordMeta("voa", sentence, 7, 1001, 1, 2, "221", "0", "0"),
                new EvaluatorListener() {
                    public void onBeginOfSpeech() {
                    }

                    public void onEndOfSpeech(double duration) {
                    }

                    public void onVolumeChanged(int volume) {
                    }

                    public void onResultAccepted(SentenceResult r) {
                        result = r;
                    }

                    public void onError(IyuSpeechError e) {
                        error = e;
                    }
                });
        // Waits for up to 300 × 50 ms, which is 15 s. Idling the main looper lets callbacks posted
        // to the main thread run and set result or error.
        for (int i = 0; i < 300 && result == null && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scoresARecordedSentence() throws Exception {
        // 32000 × 6 / 5 is 38400 bytes, which is 1.2 s of tone followed by silence.
        feed(32000 * 6 / 5, new AtomicInteger());
        evaluate(evaluator(), "good morning everyone");
        assertNull(error);
        assertNotNull(result);
        // The three words of the sentence come back as three scored words, in order.
        assertEquals(3, result.wordCount);
        assertEquals("morning", result.words.get(1).content);
        assertTrue("score " + result.totalScore, result.totalScore > 3);
        assertTrue(new java.io.File(tmp.getRoot(), "rec.mp3").length() > 0);
    }

    @Test
    public void aPauseBeforeSpeakingDoesNotEndTheRecording() throws Exception {
        // served starts at −25600, so 0.8 s of silence comes before the 1.2 s of tone. The test
        // expects that raising VADBOS from 400 to 2000 lets this lead-in pass without ending the
        // recording.
        feed(32000 * 6 / 5, new AtomicInteger(-32000 * 4 / 5));
        IyuSpeechEvaluator evaluator = evaluator();
        evaluator.setVADBOS(2000);
        evaluate(evaluator, "good morning everyone");
        assertNull(error);
        assertNotNull(result);
    }

    @Test
    public void silenceIsNotUploaded() throws Exception {
        // The server's request count is read before and after, so the test proves that all-silent
        // audio never reaches the server.
        int before = ReplacementServer.start().received().size();
        feed(0, new AtomicInteger());
        evaluate(evaluator(), "good morning");
        assertNull(result);
        assertEquals("invalid recording", error.getMessage());
        assertEquals(before, ReplacementServer.start().received().size());
    }
}
