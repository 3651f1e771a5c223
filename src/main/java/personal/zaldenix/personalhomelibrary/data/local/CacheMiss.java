/*
 * Error that VoaTitleCache.getVoaAsSingle emits when the requested id is not in the cache.
 */
package personal.zaldenix.personalhomelibrary.data.local;

public class CacheMiss extends Throwable {

    CacheMiss() {
        super("voa data cache missed.");
    }
}
