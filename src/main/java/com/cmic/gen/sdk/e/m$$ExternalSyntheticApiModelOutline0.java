/*
 * Collects static pass-through methods: most forward their arguments to one platform call on a
 * FragmentActivity or a PluginContentProvider, or to a builder constructor, and return that result
 * unchanged. Nothing is stored and no method calls another, so they can be used in any order, and
 * the object passed in receives the call directly. Many methods share a name, so the argument
 * types at the call site pick which one runs. The suffixed names separate methods whose parameter
 * lists would otherwise match, since Java cannot overload on return type alone.
 */
package com.cmic.gen.sdk.e;

import android.app.Application;
import android.app.DirectAction;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.LocusId;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFocusRequest;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackMetrics;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.pangle.provider.PluginContentProvider;

import java.util.List;
import java.util.function.Consumer;

/**
 * Static wrappers that call newer platform APIs.
 */
public final class m$$ExternalSyntheticApiModelOutline0 {

    public static int m(FragmentActivity activity) {
        return activity.getMaxNumPictureInPictureActions();
    }

    /**
     * Uses the provider's update variant that takes its query arguments as a Bundle, and returns
     * the int it reports without checking it.
     */
    public static int m(PluginContentProvider pluginContentProvider, Uri uri, ContentValues contentValues, Bundle bundle) {
        return pluginContentProvider.update(uri, contentValues, bundle);
    }

    public static AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Unlike the int overload above, this starts the builder from an existing request, so that
     * request's settings become the defaults to override.
     */
    public static AudioFocusRequest.Builder m(AudioFocusRequest focusRequest) {
        return new AudioFocusRequest.Builder(focusRequest);
    }

    public static NetworkEvent.Builder m() {
        return new NetworkEvent.Builder();
    }

    /**
     * Needs its own name because the NetworkEvent builder method above already takes no arguments.
     */
    public static PlaybackMetrics.Builder m_3() {
        return new PlaybackMetrics.Builder();
    }

    public static DragAndDropPermissions m(FragmentActivity activity, DragEvent dragEvent) {
        return activity.requestDragAndDropPermissions(dragEvent);
    }

    public static void m_4() {

    }

    public static void m_5(FragmentActivity activity) {
        activity.stopLocalVoiceInteraction();
    }

    /**
     * Pairs with the m$1 overload of the same signature, which registers the callbacks; the same
     * instance must be passed to both for the removal to take effect.
     */
    public static void m(FragmentActivity activity, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        activity.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public static void m(FragmentActivity activity, PictureInPictureParams params) {
        activity.setPictureInPictureParams(params);
    }

    public static void m(FragmentActivity activity, LocusId locus, @Nullable Bundle extras) {
        activity.setLocusContext(locus, extras);
    }

    public static void m(FragmentActivity activity, Bundle privateOptions) {
        activity.startLocalVoiceInteraction(privateOptions);
    }

    public static void m(FragmentActivity activity, CancellationSignal cancellationSignal, Consumer<List<DirectAction>> callback) {
        activity.onGetDirectActions(cancellationSignal, callback);
    }

    public static void m(FragmentActivity activity, String actionId, Bundle arguments, CancellationSignal cancellationSignal, Consumer<Bundle> callback) {
        activity.onPerformDirectAction(actionId, arguments, cancellationSignal, callback);
    }

    public static void m(FragmentActivity activity, List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
        activity.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    /**
     * This method and the m$1 and m$2 overloads taking one boolean have identical parameters, so
     * only their names tell show-when-locked, inherit-show-when-locked and turn-screen-on apart.
     */
    public static void m(FragmentActivity activity, boolean showWhenLocked) {
        activity.setShowWhenLocked(showWhenLocked);
    }

    /**
     * A NameNotFoundException from the activity is not caught here and reaches the caller.
     */
    public static void m(FragmentActivity activity, boolean enabled, @NonNull ComponentName requestedComponent) throws PackageManager.NameNotFoundException {
        activity.setVrModeEnabled(enabled, requestedComponent);
    }

    public static void m(FragmentActivity activity, boolean isInPictureInPictureMode, Configuration newConfig) {
        activity.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    /**
     * Invokes the activity's own picture-in-picture request hook and returns its boolean answer.
     */
    public static boolean m_6(FragmentActivity activity) {
        return activity.onPictureInPictureRequested();
    }

    public static boolean m_7(FragmentActivity activity, PictureInPictureParams params) {
        return activity.enterPictureInPictureMode(params);
    }

    public static boolean m_8(FragmentActivity activity, boolean translucent) {
        return activity.setTranslucent(translucent);
    }

    /**
     * Fires the activity's stopped callback directly; it does not itself stop a voice interaction,
     * which is what m_5 does.
     */
    public static void m$1(FragmentActivity activity) {
        activity.onLocalVoiceInteractionStopped();
    }

    public static void m$1(FragmentActivity activity, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        activity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public static void m$1(FragmentActivity activity, boolean inheritShowWhenLocked) {
        activity.setInheritShowWhenLocked(inheritShowWhenLocked);
    }

    public static void m$1(FragmentActivity activity, boolean isInMultiWindowMode, Configuration newConfig) {
        activity.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    public static boolean m$1_2(FragmentActivity activity) {
        return activity.isActivityTransitionRunning();
    }

    public static void m$2(FragmentActivity activity) {
        activity.enterPictureInPictureMode();
    }

    public static void m$2(FragmentActivity activity, boolean turnScreenOn) {
        activity.setTurnScreenOn(turnScreenOn);
    }

    public static boolean m$2_2(FragmentActivity activity) {
        return activity.isInMultiWindowMode();
    }

    /**
     * Like m$1 above, this fires the started callback directly rather than starting an
     * interaction; the m overload taking a Bundle does that.
     */
    public static void m$3(FragmentActivity activity) {
        activity.onLocalVoiceInteractionStarted();
    }

    public static void m$3(FragmentActivity activity, boolean isTopResumedActivity) {
        activity.onTopResumedActivityChanged(isTopResumedActivity);
    }

    public static boolean m$3_2(FragmentActivity activity) {
        return activity.isLocalVoiceInteractionSupported();
    }

    public static boolean m$4(FragmentActivity activity) {
        return activity.isInPictureInPictureMode();
    }
}
