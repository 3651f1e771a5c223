/*
 * Copies headline and mini-video models into the favourite and download records of shared modules,
 * and turns a feed item into a mini-video model. Each method builds a new object and sets its
 * fields one by one. The favourite records' spare fields other1 to other3 are always set to empty
 * strings. No argument is checked, so a null model fails on its first field read.
 */
package com.zaldenix.headlinelibrary.util;

import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.model.BasicFavorPart;

public class HeadlineTransformUtils {

    /**
     * Type, category and source come from the headline itself. Sync flag, insert origin, flag and
     * collect time come from the caller.
     */
    public static BasicFavorPart toFavorPart(Headline headline, String userId, String synflg,
                                             String insertFrom, String flag, String collectTime) {
        BasicFavorPart part = new BasicFavorPart();
        part.setId(headline.id);
        part.setUserId(userId);
        part.setType(headline.type);
        part.setCategory(headline.categoryCode);
        part.setCategoryName(headline.categoryName);
        part.setCreateTime(headline.createTime);
        part.setPic(headline.pic);
        part.setTitleCn(headline.titleCn);
        part.setTitle(headline.title);
        part.setSound(headline.sound);
        part.setSynflg(synflg);
        part.setInsertFrom(insertFrom);
        part.setFlag(flag);
        part.setCollectTime(collectTime);
        part.setOther1("");
        part.setOther2("");
        part.setOther3("");
        part.setSource(headline.source);
        return part;
    }

    /**
     * A mini video has no category name or source, so both are stored as empty strings. Its type
     * is fixed to "smallvideo" and its origin to "headline_library", while the category comes from
     * the caller.
     */
    public static BasicFavorPart toFavorPart(VideoMiniData data, String category, String userId,
                                             String synflg, String flag, String collectTime) {
        BasicFavorPart part = new BasicFavorPart();
        part.setId(data.id);
        part.setUserId(userId);
        part.setType("smallvideo");
        part.setCategory(category);
        part.setCategoryName("");
        // The cover goes into pic, the description into titleCn and the video field into sound.
        // Code that reads these favourites must map the fields back the same way.
        part.setCreateTime(String.valueOf(data.dateline));
        part.setPic(data.thumbUrl);
        part.setTitleCn(data.description);
        part.setTitle(data.title);
        part.setSound(data.video);
        part.setSynflg(synflg);
        part.setInsertFrom("headline_library");
        part.setFlag(flag);
        part.setCollectTime(collectTime);
        part.setOther1("");
        part.setOther2("");
        part.setOther3("");
        part.setSource("");
        return part;
    }

    /**
     * The download time is stored as the record's create time. No user id, sync flag or collect
     * time is set on a download record.
     */
    public static BasicDLPart toDLPart(Headline headline, String insertFrom, String downloadTime) {
        BasicDLPart part = new BasicDLPart();
        part.setId(headline.id);
        part.setType(headline.type);
        part.setCategory(headline.categoryCode);
        part.setCategoryName(headline.categoryName);
        part.setPic(headline.pic);
        part.setTitle(headline.title);
        part.setTitleCn(headline.titleCn);
        part.setSound(headline.sound);
        part.setInsertFrom(insertFrom);
        part.setCreateTime(downloadTime);
        return part;
    }

    /**
     * The feed's image becomes thumbUrl, and the differently named sharetimes and replynum map to
     * shareTimes and replyNum. Any VideoMiniData field not set here keeps its default value.
     */
    public static VideoMiniData createVideoMiniDataFromFeedInfo(FeedInfo info) {
        VideoMiniData data = new VideoMiniData();
        data.pdfFlg = info.pdfFlg;
        data.allFilePath = info.allFilePath;
        data.dateline = info.dateline;
        data.srtChVideo = info.srtChVideo;
        data.icon = info.icon;
        data.video = info.video;
        data.readCount = info.readCount;
        data.title = info.title;
        data.body = info.body;
        data.hot = info.hot;
        data.uid = info.uid;
        data.srtEngVideo = info.srtEngVideo;
        data.srtVideoFlag = info.srtVideoFlag;
        data.shareTimes = info.sharetimes;
        data.id = info.id;
        data.vip = info.vip;
        data.display = info.display;
        data.evalFlag = info.evalFlag;
        data.agree = info.agree;
        data.agreeFlag = info.agreeFlag;
        data.idtype = info.idtype;
        data.feedid = info.feedid;
        data.isConcern = info.isConcern;
        data.replyNum = info.replynum;
        data.thumbUrl = info.image;
        data.hotflg = info.hotflg;
        data.username = info.username;
        return data;
    }
}
