/*
 * Carries the parsed result of publishing a dubbing, which DataManager.sendDubbingComment returns.
 */
package com.zaldenix.module.headlinetalk.data.model;

/**
 * 评论的封装类
 */
public class DubbingCommentResult {
    public int addScore;
    public String filePath;
    public int shuoshuoId;
    public String message;

    public DubbingCommentResult(int addScore, String filePath, int shuoshuoId, String message) {
        this.addScore = addScore;
        this.filePath = filePath;
        this.shuoshuoId = shuoshuoId;
        this.message = message;
    }
}
