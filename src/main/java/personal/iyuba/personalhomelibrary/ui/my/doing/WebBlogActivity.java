/*
 * Shows the time the caller passed in at once, then loads the post by id through
 * DataManager.getBlogWeb on the IO scheduler and fills in its title and text on success. A failure
 * is logged and toasted, leaving title and text empty. The request lives until onDestroy disposes
 * it.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import personal.iyuba.personalhomelibrary.ui.Keys;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * Shows one blog post of a doing: its subject, time and text.
 */
public class WebBlogActivity extends BasicActivity {

    /**
     * The blog request; it is disposed in onDestroy so its callback cannot reach the views after
     * the screen is gone.
     */
    private Disposable mDisposable;

    /**
     * The blog id travels as a string and the time is shown exactly as given; neither is checked
     * here.
     */
    public static Intent buildIntent(Context context, String blogId, String time) {
        Intent intent = new Intent(context, WebBlogActivity.class);
        intent.putExtra(Keys.ID, blogId);
        intent.putExtra(Keys.TIME, time);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_web_blog);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView titleTv = findViewById(R.id.tv_title);
        TextView timeTv = findViewById(R.id.tv_time);
        TextView contentTv = findViewById(R.id.tv_content);
        // The time comes from the caller, not from the fetched post, so it appears before the load
        // finishes.
        timeTv.setText(getIntent().getStringExtra(Keys.TIME));
        mDisposable = DataManager.getInstance().getBlogWeb(getIntent().getStringExtra(Keys.ID), 1, 1)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(blog -> {
                    titleTv.setText(blog.subject);
                    contentTv.setText(blog.message);
                }, e -> {
                    Timber.e(e);
                    // Title and text stay empty on failure; the screen remains open with only the
                    // time shown.
                    ToastFactory.showShort(this, "加载数据失败，请稍后再试!");
                });
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy, so a late result is dropped rather than delivered to
        // views being torn down.
        RxUtil.dispose(mDisposable);
        super.onDestroy();
    }
}
