/*
 * Offers ways to unlock a course: buying VIP, paying in iyubi or paying cash, plus cancelling.
 * Every button dismisses the dialog first and then calls the matching ActionDelegate method, if a
 * delegate is set; the cash button also passes the formatted cash amount.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.imooclib.R;

import java.util.Locale;

/**
 * 描述:       主界面选择付款方式
 */
public class PurchaseDialog extends AlertDialog {

    TextView mContentTv;
    Button mIyubiBtn;
    Button mCashBtn;

    /**
     * Price in iyubi; setPrice keeps the cash price at one tenth of it, and the defaults 100 and
     * "10" already match.
     */
    private int price = 100;

    /**
     * 支付金额
     */
    private String priceCash = "10";

    private ActionDelegate mDelegate;

    protected PurchaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imooc_dialog_purchase);
        mContentTv = findViewById(R.id.text_content);
        mIyubiBtn = findViewById(R.id.button_iyubi);
        mCashBtn = findViewById(R.id.button_cash);

        findViewById(R.id.button_vip).setOnClickListener(this::clickVIP);
        findViewById(R.id.button_cancel).setOnClickListener(this::clickCancel);
        mIyubiBtn.setOnClickListener(this::clickIyubi);
        mCashBtn.setOnClickListener(this::clickCash);

        // setupInfo runs here because the views exist only after setContentView, and it uses
        // whatever setPrice stored before the dialog was shown.
        setupInfo();
    }

    private void setupInfo() {
        mContentTv.setText(getContext().getString(R.string.imooc_purchase_message, price, priceCash));
        mIyubiBtn.setText(getContext().getString(R.string.imooc_purchase_iyubi, price));
        mCashBtn.setText(getContext().getString(R.string.imooc_purchase_directly, priceCash));
    }

    public PurchaseDialog setPrice(int iyubiPrice) {
        this.price = iyubiPrice;
        // Whole amounts drop the decimal, so 120 gives "12", while 125 gives "12.5" with one
        // decimal place.
        if (iyubiPrice % 10 == 0) {
            priceCash = String.valueOf(iyubiPrice / 10);
        } else {
            priceCash = String.format(Locale.CHINA, "%.1f", iyubiPrice / 10.0f);
        }

        // Before onCreate the views are null, so only the fields are stored and onCreate applies
        // them later.
        if (mContentTv != null && mIyubiBtn != null && mCashBtn != null) {
            setupInfo();
        }

        return this;
    }

    public PurchaseDialog setActionDelegate(ActionDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    private void clickVIP(View view) {
        dismiss();
        if (mDelegate != null)
            mDelegate.onBuyVIP();
    }

    private void clickIyubi(View view) {
        dismiss();
        if (mDelegate != null)
            mDelegate.onPayIyubi();
    }

    private void clickCash(View view) {
        dismiss();
        if (mDelegate != null)
            mDelegate.onPayCash(priceCash);
    }

    private void clickCancel(View view) {
        dismiss();
    }

    public interface ActionDelegate {
        void onBuyVIP();

        void onPayIyubi();

        void onPayCash(String priceCash);
    }
}
