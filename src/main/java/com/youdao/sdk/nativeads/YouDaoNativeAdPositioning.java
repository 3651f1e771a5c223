package com.youdao.sdk.nativeads;

import com.zaldenix.sdk.nativeads.NativeAdPositioning;

/**
 * Where ads go in a list, under the YouDao SDK's name: NativeAdPositioning's positions, with the
 * builder calls giving this type back.
 */
public final class YouDaoNativeAdPositioning {

    /**
     * Only holds the nested class; never instantiated.
     */
    private YouDaoNativeAdPositioning() {
    }

    public static class YouDaoClientPositioning extends NativeAdPositioning.ClientPositioning {
        @Override
        public YouDaoClientPositioning addFixedPosition(int position) {
            super.addFixedPosition(position);
            return this;
        }

        @Override
        public YouDaoClientPositioning enableRepeatingPositions(int interval) {
            super.enableRepeatingPositions(interval);
            return this;
        }
    }
}
