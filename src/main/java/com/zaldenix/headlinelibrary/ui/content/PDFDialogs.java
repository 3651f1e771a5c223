/*
 * Drives the PDF export of a lesson through up to three dialogs and the presenter. The choice
 * dialog either goes straight to getPDFInfo or, when exports cost credits, to a credit check. In
 * TextContentActivity a passed check opens the deduct-credit confirmation, a finished deduction
 * requests the PDF info, and a loaded path opens the download dialog.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.user.IyuUserManager;

/**
 * The dialogs of a lesson's PDF export: pick the variant (foreign only = 1, with Chinese = 0),
 * confirm the credits it costs, then open the generated link.
 */
final class PDFDialogs {

    private PDFDialogs() {
    }

    static void showGetPDFDialog(Context context, Headline headline, ContentPresenter<?> presenter) {
        String[] items = {context.getString(R.string.headline_pdf_export_en_p),
                context.getString(R.string.headline_pdf_export_en_ch_p)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.headline_menu_pdf)
                .setItems(items, (dialog, which) -> {
                    // The first item maps to 1 and the second to 0: which = 0 passes english = 1,
                    // and which = 1 passes english = 0.
                    int english = which == 0 ? 1 : 0;
                    // A cost of zero or less skips the credit check and fetches the PDF info
                    // directly.
                    if (IHeadlineManager.pdfCredit > 0) {
                        presenter.checkUserCreditThenGetPDFInfo(
                                IyuUserManager.getInstance().getUserId(), headline, english);
                    } else {
                        presenter.getPDFInfo(headline, english);
                    }
                })
                .show();
    }

    static void showDeductCreditDialog(Context context, Headline headline, int english,
                                       ContentPresenter<?> presenter) {
        // Only OK deducts the credits and fetches the PDF. Cancel just dismisses the dialog
        // without calling the presenter.
        new AlertDialog.Builder(context)
                .setTitle(R.string.headline_menu_pdf)
                .setMessage(context.getString(R.string.headline_pdf_credit_confirm, IHeadlineManager.pdfCredit))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> presenter.deductCreditThenGetPDF(
                        IyuUserManager.getInstance().getUserId(), headline, english))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static void showDownloadPDFDialog(Context context, Headline headline, String path) {
        // A null or empty path shows a toast instead of the dialog.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(context, R.string.headline_pdf_path_load_failed_info, Toast.LENGTH_SHORT).show();
            return;
        }
        SpannableStringBuilder link = new SpannableStringBuilder(path);
        // Colours the whole path blue, from index 0 to its length, so it reads as a link. The span
        // only colours the text; the download button is what opens the path.
        link.setSpan(new ForegroundColorSpan(Color.BLUE), 0, path.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        new AlertDialog.Builder(context)
                .setTitle(R.string.headline_pdf_export_link_generated)
                .setMessage(link)
                .setPositiveButton(R.string.headline_download, (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path))))
                .show();
    }
}
