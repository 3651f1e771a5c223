package com.yd.saas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.ydsdk.YdBanner;
import com.zaldenix.stubserver.AdEndpoints;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records each call on an SDK listener interface (method name, then its arguments) for the ad tests. */
final class AdRecorder {
    /**
     * Concurrent collections, because callbacks and the polling test thread may touch them at the
     * same time.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Only the latest arguments for each method name are kept; a repeated event overwrites the
     * earlier call's.
     */
    final Map<String, Object[]> args = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    <T> T as(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Object methods are answered here and not recorded: equals is identity, hashCode is
            // 0, and toString returns "recorder".
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? 0 : "recorder";
            }
            events.add(m.getName());
            // Methods without parameters get a null array, which is stored as an empty one.
            args.put(m.getName(), a == null ? new Object[0] : a);
            return zero(m);
        });
    }

    private static Object zero(Method m) {
        Class<?> r = m.getReturnType();
        // Default returns: false for boolean, 0 for other primitives, null for object types and
        // void.
        return r == boolean.class ? Boolean.FALSE : r.isPrimitive() && r != void.class ? 0 : null;
    }

    Object arg(String event) {
        // The event must have been recorded with at least one argument; otherwise this throws.
        return args.get(event)[0];
    }

    /** Requests a banner of the placement through YdBanner and puts it in the container once received. */
    View banner(FrameLayout container, String place) throws InterruptedException {
        new YdBanner.Builder(container.getContext()).setKey(place).setWidth(320).setHeight(50)
                .setBannerListener(as(AdViewBannerListener.class)).build().requestBanner();
        View banner = (View) await("onReceived").arg("onReceived");
        container.addView(banner);
        return banner;
    }

    /** Runs the main looper (and the SDK's network threads) until the event or a failure came. */
    AdRecorder await(String event) throws InterruptedException {
        // At most 300 rounds, which is 30 s of looper time and about 6 s of real sleep. onAdFailed
        // ends the wait early, so a return does not mean the event came.
        for (int i = 0; i < 300 && !events.contains(event) && !events.contains("onAdFailed"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return this;
    }

    /** Waits (a few seconds at most) for a log at this path on the SDK's server whose payload holds all the texts. */
    static boolean logged(String path, String... texts) throws InterruptedException {
        // 50 rounds give 5 s of looper time and about 1 s of real sleep.
        for (int i = 0; i < 50; i++) {
            // A line must start with the path followed by a space, so a longer path sharing the
            // prefix does not match.
            if (AdEndpoints.LOGS.stream().anyMatch(l -> l.startsWith(path + " ") && List.of(texts).stream().allMatch(l::contains))) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return false;
    }

    static boolean shows(View view, String text) {
        // Searches the view tree depth first for a TextView that contains the text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
