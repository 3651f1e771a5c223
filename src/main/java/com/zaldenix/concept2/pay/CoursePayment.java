package com.zaldenix.concept2.pay;

import android.content.Context;
import android.widget.Toast;

import com.zaldenix.concept2.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.event.ImoocBuyIyubiEvent;
import com.zaldenix.imooclib.event.ImoocPayCourseEvent;
import com.zaldenix.imooclib.ui.content.CoursePurchasedEvent;
import com.zaldenix.module.toolbox.RxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host's side of the micro-course library's payments: a course paid directly is paid through
 * the payment service at the course's price, and a success is told to the course screen with
 * CoursePurchasedEvent; a refusal is shown to the user.
 */
public class CoursePayment {

    /**
     * One instance per process, registered once on the event bus and kept.
     */
    private static CoursePayment sInstance;
    private Context context;

    /** Registers the process's one instance; a later call only hands it the newer context. */
    public static void start(Context context) {
        if (sInstance == null) {
            sInstance = new CoursePayment();
            EventBus.getDefault().register(sInstance);
        }
        // The application context is kept, so this static field never holds an activity.
        sInstance.context = context.getApplicationContext();
    }

    /**
     * The event carries the cash price, which is a tenth of the course's price in iyubi (see
     * PurchaseDialog.setPrice); the payment service takes the latter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPayCourseEvent event) {
        // Example: "19.9" gives 199 and "9.99" gives 100 after rounding. A null or non-numeric
        // price throws here, before any request is made.
        int price = Math.round(Float.parseFloat(event.price) * 10);
        DataManager.getInstance().purchaseCourse(event.courseId, String.valueOf(event.userId), price)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    // result.first is the success flag. On refusal, result.second.first carries
                    // the server's reason shown to the user.
                    if (result.first) {
                        show(context.getString(R.string.imooc_purchase_succeed));
                        EventBus.getDefault().post(new CoursePurchasedEvent());
                    } else {
                        show(context.getString(R.string.course_pay_refused, result.second.first));
                    }
                }, e -> show(context.getString(R.string.imooc_purchase_error)));
    }

    /** No service that sells iyubi reaches the app, so the request is refused to the user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocBuyIyubiEvent event) {
        show(context.getString(R.string.iyubi_buy_refused));
    }

    private void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
