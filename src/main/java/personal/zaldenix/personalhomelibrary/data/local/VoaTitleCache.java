/*
 * Keeps the 20 most recently used Voa objects in memory, keyed by voaid, behind one shared
 * instance. putVoa fills the cache and getVoa reads it directly. getVoaAsSingle wraps the same
 * lookup in an RxJava Single that fails with CacheMiss when the id is absent.
 */
package personal.zaldenix.personalhomelibrary.data.local;

import androidx.collection.LruCache;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import personal.zaldenix.personalhomelibrary.data.model.Voa;

public final class VoaTitleCache {

    /**
     * LruCache counts each entry as size 1 unless sizeOf is overridden, so this means 20 entries.
     * Putting a 21st evicts the least recently used one.
     */
    private static final int CACHE_SIZE = 20;

    private static final VoaTitleCache sInstance = new VoaTitleCache();

    public static VoaTitleCache getInstance() {
        return sInstance;
    }

    private final LruCache<Integer, Voa> mCache = new LruCache<>(CACHE_SIZE);

    private VoaTitleCache() {
    }

    public Single<Voa> getVoaAsSingle(final int voaId) {
        return Single.create(new SingleOnSubscribe<Voa>() {
            @Override
            public void subscribe(SingleEmitter<Voa> emitter) throws Exception {
                // The lookup runs at subscribe time, not when the Single is created, so a putVoa
                // made between creating and subscribing is seen.
                final Voa voa = getVoa(voaId);
                if (voa == null) {
                    emitter.onError(new CacheMiss());
                } else {
                    emitter.onSuccess(voa);
                }
            }
        });
    }

    public Voa getVoa(int voaId) {
        return mCache.get(voaId);
    }

    public void putVoa(Voa voa) {
        // A Voa with the same voaid replaces the older entry. A null voa throws
        // NullPointerException when voa.voaid is read.
        mCache.put(voa.voaid, voa);
    }
}
