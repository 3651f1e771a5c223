// Stand-in for MediaPlayer-Extended's net.protyposis.android.mediaplayer.UriSource (not served by
// any registry): a media source given by a context and a uri.
package net.protyposis.android.mediaplayer;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public class UriSource {
    final Context context;
    final Uri uri;
    final Map<String, String> headers;

    public UriSource(Context context, Uri uri) {
        this(context, uri, null);
    }

    public UriSource(Context context, Uri uri, Map<String, String> headers) {
        this.context = context;
        this.uri = uri;
        this.headers = headers;
    }
}
