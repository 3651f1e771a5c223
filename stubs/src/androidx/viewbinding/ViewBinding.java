// Stand-in for androidx.viewbinding (Android Gradle plugin's view binding runtime, served only by Google's registry).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
