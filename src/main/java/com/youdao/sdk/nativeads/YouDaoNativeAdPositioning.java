package com.youdao.sdk.nativeads;

import java.util.ArrayList;
import java.util.List;

/**
 * Where ads go in a list: fixed positions, then one every repeat interval after the last fixed
 * one.
 */
public final class YouDaoNativeAdPositioning {
    public static final int NO_REPEAT = Integer.MAX_VALUE;

    private YouDaoNativeAdPositioning() {
    }

    public static class YouDaoClientPositioning {
        private final List<Integer> mFixedPositions = new ArrayList<>();
        private int mRepeatInterval = NO_REPEAT;

        /**
         * Positions are kept sorted and unique; a negative one is ignored.
         */
        public YouDaoClientPositioning addFixedPosition(int position) {
            if (position < 0) {
                return this;
            }
            int index = 0;
            while (index < mFixedPositions.size() && mFixedPositions.get(index) < position) {
                index++;
            }
            if (index == mFixedPositions.size() || mFixedPositions.get(index) != position) {
                mFixedPositions.add(index, position);
            }
            return this;
        }

        /**
         * An interval below 2 turns repeating off.
         */
        public YouDaoClientPositioning enableRepeatingPositions(int interval) {
            mRepeatInterval = interval < 2 ? NO_REPEAT : interval;
            return this;
        }

        public List<Integer> getFixedPositions() {
            return mFixedPositions;
        }

        public int getRepeatingInterval() {
            return mRepeatInterval;
        }
    }
}
