/*
 * Narrows ShareBottomDialog to a chainable form: each setter delegates to the base and returns
 * this dialog typed as ShareDialog.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.content.Context;

import com.zaldenix.share.ShareListener;

import personal.zaldenix.personalhomelibrary.data.model.Shareable;

/**
 * The share sheet without the repost entry, headed by a title.
 */
public class ShareDialog extends ShareBottomDialog {

    public ShareDialog(Context context) {
        super(context, false, false);
    }

    /**
     * Returns this dialog so a title can be set in the same chain as the other setters.
     */
    public ShareDialog setShareTitle(String title) {
        setTitle(title);
        return this;
    }

    /**
     * Overridden only to narrow the return type, so a chain starting here can still call
     * setShareTitle.
     */
    @Override
    public ShareDialog setShareStuff(Shareable shareStuff) {
        super.setShareStuff(shareStuff);
        return this;
    }

    @Override
    public ShareDialog setPlatformActionListener(ShareListener platformActionListener) {
        super.setPlatformActionListener(platformActionListener);
        return this;
    }
}
