/*
 * Holds one sentence to be read aloud and scored, together with its timing, score and
 * shared-comment state, and derives each file path and URL from type, voaid, paraID and indexID.
 * There are two path families. Record paths sit directly in recordDir and are the evaluator's
 * working files. Saving paths sit under recordDir/type/voaid/ and are the ones that playback and
 * sending check. As a Playable, the item prefers the saved local MP3, then the server copy named
 * by url.
 */
package com.zaldenix.headlinelibrary.manager.evaluate;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Playable;

import java.io.File;

/**
 * description: 头条评测实体类
 */

public class ReadEvaluateItem implements Playable {
    
    public int order;
    public String sentence;
    public String sentenceCN;
    public long startTime;
    public long endTime;
    public String url;
    public String picUrl;
    public String type;
    public String recordDir;
    
    /**
     * -1 means not scored yet; isRead needs a score of zero or more.
     */
    public int readScore = -1;
    public SpannableStringBuilder readResult;
    
    public String paraID;
    public String indexID;
    public String lowScoreWords;
    public int voaid;
    
    public ReadVoiceComment rvc;
    
    /**
     * Sentinel end time meaning play to the end; it is negative, so getDuration returns 0 for such
     * items.
     */
    public static final long TO_THE_END = -233L;
    
    /**
     * 获取该句子的时长
     *
     * @return 句子时长
     */
    public long getDuration() {
        // Example: startTime 1000 and endTime 3500 give 2500; a startTime of 0, or an end that is
        // not after the start, gives 0.
        if (startTime > 0L && endTime > startTime) {
            return endTime - startTime;
        } else {
            return 0L;
        }
    }
    
    /**
     * 判断是否需要播放该句子直至播放到 TO_THE_END
     *
     * @return 是否需要直接播放至 TO_THE_END
     */
    public boolean isPlayToTheEnd() {
        return endTime == TO_THE_END;
    }
    
    public boolean isRead() {
        // A score alone is not enough; the item also needs a coloured result or an uploaded url.
        return readScore >= 0 && (null != readResult || !TextUtils.isEmpty(url));
    }
    
    public String getSavingDirPath() {
        // recordDir is joined without a separator. Example: recordDir "/r/", type "news" and voaid
        // 7 give "/r/news/7/".
        return recordDir + type + "/" + voaid + "/";
    }
    
    public String getSavingPCMPath() {
        return getSavingDirPath() + "hl-ugs-" + paraID + "-" + indexID + ".pcm";
    }
    
    public String getSavingMP3Path() {
        return getSavingDirPath() + "hl-ugs-" + paraID + "-" + indexID + ".mp3";
    }
    
    public String getRecordPCMPath() {
        // With the same values plus paraID "1" and indexID "2", this gives
        // "/r/hl-ugs-news-7-1-2.pcm", while the saving PCM path is "/r/news/7/hl-ugs-1-2.pcm".
        return recordDir + "hl-ugs-" + type + "-" + voaid + "-" + paraID + "-" + indexID + ".pcm";
    }
    
    public String getRecordWavPath() {
        return recordDir + "hl-ugs-" + type + "-" + voaid + "-" + paraID + "-" + indexID + ".wav";
    }
    
    public String getRecordMp3Path() {
        return recordDir + "hl-ugs-" + type + "-" + voaid + "-" + paraID + "-" + indexID + ".mp3";
    }
    
    public void clearRecordPCM() {
        File file = new File(getRecordPCMPath());
        if (file.exists()) {
            file.delete();
        }
    }
    
    public void clearRecordWAV() {
        File file = new File(getRecordWavPath());
        if (file.exists()) {
            file.delete();
        }
    }
    
    public void clearRecordMP3() {
        File file = new File(getRecordMp3Path());
        if (file.exists()) {
            file.delete();
        }
    }
    
    public boolean hasPlayableFile() {
        File file = new File(getSavingMP3Path());
        return file.exists();
    }
    
    public boolean isSendable() {
        // Sendable means a saved MP3 exists and no comment has been recorded yet; once rvc is set
        // the item counts as shareable instead.
        return hasPlayableFile() && null == rvc;
    }
    
    public boolean isShareable() {
        return null != rvc;
    }
    
    public String getFullUrl() {
        return "http://userspeech." + CommonVars.domain + "/voa/" + url;
    }
    
    @Override
    public void refreshPlayableUrl() {
    }
    
    @Override
    public String getPlayableUrl() {
        String savePath = getSavingMP3Path();
        if (new File(savePath).exists()) {
            return savePath;
        }
        // Falls back to the local save path even if that file is missing, so the result is a local
        // path whenever url is empty.
        return !TextUtils.isEmpty(url) ? getFullUrl() : savePath;
    }
    
    public String getShareUrl() {
        // Returns an empty string when there is no comment or type; addr is appended only when url
        // is set.
        if (null == rvc || TextUtils.isEmpty(type)) {
            return "";
        }
        String shareUrl = "http://voa." + CommonVars.domain + "/voa/play.jsp?id=" + rvc.id
                + "&appid=" + IHeadlineManager.appId + "&apptype=" + type;
        if (!TextUtils.isEmpty(url)) {
            shareUrl += "&addr=" + url;
        }
        return shareUrl;
    }
    
    public String getShareImageUrl() {
        return picUrl;
    }
    
    public String getShareAudioUrl() {
        // Builds the audio link from the comment's shuoshuo field, or returns an empty string when
        // there is no comment.
        return null != rvc ? "http://userspeech." + CommonVars.domain + "/voa/" + rvc.shuoshuo : "";
    }
    
    public String getShareTitle(Context context) {
        String username = "";
        if (!TextUtils.isEmpty(IyuUserManager.getInstance().getUsername())) {
            username = "[" + IyuUserManager.getInstance().getUsername() + "]";
        }
        // The username is wrapped in brackets, or left empty if there is none, then formatted with
        // the score into the share hint string.
        return context.getString(R.string.headline_evaluate_score_share_hint, username, readScore);
    }
    
    public String getShareLongText(Context context) {
        return sentence + " " + sentenceCN;
    }
    
    public String getShareShortText(Context context) {
        return sentence;
    }
}
