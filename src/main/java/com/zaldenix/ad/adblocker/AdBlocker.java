/*
 * Decides whether ads are currently suppressed: one shared instance holds a block start date and a
 * replaceable rule that turns that start into an end date. shouldBlockAd checks whether the
 * current time falls before that end, so callers set the start date on the instance before asking.
 */
package com.zaldenix.ad.adblocker;

import java.util.Date;

public class AdBlocker {
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    public interface BlockDateCreator {
        Date createBlockEndDate(Date startDate);
    }

    // Saturday blocks for three days, Sunday for two, any other day for one
    public static final BlockDateCreator DefaultCreator = new BlockDateCreator() {
        @Override
        public Date createBlockEndDate(Date blockStartDate) {
            // getDay uses local time, from 0 for Sunday to 6 for Saturday; for example, a Saturday
            // 10:00 start ends Tuesday 10:00.
            int weekDay = blockStartDate.getDay();
            long blockDuration;
            switch (weekDay) {
                case 6:
                    blockDuration = ONE_DAY * 3;
                    break;
                case 0:
                    blockDuration = ONE_DAY * 2;
                    break;
                default:
                    blockDuration = ONE_DAY;
            }
            return new Date(blockStartDate.getTime() + blockDuration);
        }
    };

    private static final AdBlocker sInstance = new AdBlocker();

    public static AdBlocker getInstance() {
        return sInstance;
    }

    private BlockDateCreator mBlockDateCreator = DefaultCreator;
    /**
     * Defaults to the epoch, so shouldBlockAd is false until a start date is set.
     */
    private Date mBlockStartDate = new Date(0);

    private AdBlocker() {
    }

    public Date getBlockStartDate() {
        return mBlockStartDate;
    }

    public void setBlockStartDate(Date date) {
        mBlockStartDate = date;
    }

    public void setBlockDateCreator(BlockDateCreator creator) {
        if (creator != null)
            mBlockDateCreator = creator;
    }

    public boolean shouldBlockAd() {
        return new Date().before(mBlockDateCreator.createBlockEndDate(mBlockStartDate));
    }
}
