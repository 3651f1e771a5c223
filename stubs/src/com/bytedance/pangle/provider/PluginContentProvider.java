// Stand-in for the Pangle plug-in framework's content provider (ByteDance's ad SDK, not served by
// any registry): a plain ContentProvider, all that the code that names it needs.
package com.bytedance.pangle.provider;

import android.content.ContentProvider;

public abstract class PluginContentProvider extends ContentProvider {
}
