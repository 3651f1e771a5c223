// Stand-in for the support library's android.support.v4.app.FragmentActivity (not served by Maven Central): Glide 3.7.0's with(...) overloads name it, so javac needs it to pick Glide.with(Context); nothing creates one.
package android.support.v4.app;

/**
 * Empty, unlike the support library's FragmentActivity, which adds fragment management.
 */
public class FragmentActivity extends android.app.Activity {
}
