package personal.iyuba.personalhomelibrary.data.mem;

/**
 * Glide signatures for avatars: the current user's changes whenever the user uploads a new one,
 * everyone else's once a day.
 */
public class UserImageStampHelper {

    private static final UserImageStampHelper sInstance = new UserImageStampHelper();

    /**
     * Starts at the time this object is created, so this process's stamp differs from any stamp
     * used in an earlier process.
     */
    private String mCurrentUserStamp = String.valueOf(System.currentTimeMillis());

    public static UserImageStampHelper getInstance() {
        return sInstance;
    }

    public String getCurrentUserStamp() {
        return mCurrentUserStamp;
    }

    /**
     * Call this after the user uploads an avatar, so Glide builds a new cache key for it.
     */
    public void resetCurrentUserStamp() {
        mCurrentUserStamp = String.valueOf(System.currentTimeMillis());
    }

    public String getDefaultUserStamp() {
        // Counts whole days since the epoch in UTC, e.g. 1,700,000,000,000 ms / 86,400,000 =
        // 19675. The value changes at UTC midnight, not at local midnight.
        return String.valueOf(System.currentTimeMillis() / (24 * 60 * 60 * 1000L));
    }
}
