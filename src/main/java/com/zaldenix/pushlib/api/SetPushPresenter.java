/*
 * Uploads a push token through DataManager and reports the outcome to an attached SetPushMvpView.
 * A true result calls setPushSuccess with the same token, while a false result or an error calls
 * setPushError. Only one upload subscription is held at a time, and detachView releases it before
 * the view is detached.
 */
package com.zaldenix.pushlib.api;

import android.util.Log;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 上传推送token
 */
public class SetPushPresenter extends BasePresenter<SetPushMvpView> {
    /**
     * DataManager singleton, looked up once per presenter.
     */
    private final DataManager mDataManager = DataManager.getInstance();
    private Disposable mDisposable;

    @Override
    public void detachView() {
        // Releases the running upload first. Each callback also checks isViewAttached, so a result
        // that arrives after detachment is dropped.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * 向ai服务器发送pushtoken
     * @param userId 用户id
     * @param token  token
     * @param isSend 是否发送  0 | 1
     * @param fromApp 广播关键词
     * @param appKey  应用Key
     * @param appSecret 应用密钥
     * @param packageName 包名
     * @param OS 操作系统
     */
    public void setTokenData(int userId,
                             final String token,
                             int isSend,
                             String fromApp,
                             String appKey,
                             String appSecret,
                             String packageName,
                             String OS) {
        // Hands the earlier upload to RxUtil.dispose before the new one replaces it in
        // mDisposable; otherwise the old reference would be lost and could not be released.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.setPushData(userId,token,isSend,fromApp,appKey, appSecret, packageName,OS)
                .compose(RxUtil.<Boolean>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                        }
                    }
                }))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The token reported on success is the one passed in, captured by this
                        // anonymous consumer, which is why the parameter is declared final.
                        if (isViewAttached()) {
                            if (aBoolean){
                                getMvpView().setPushSuccess(token);
                            }else {
                                getMvpView().setPushError();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure is handled the same way as a false result,
                        // but only while a view is attached.
                        if (isViewAttached()) {
                            getMvpView().setPushError();
                            Log.e("Error", "error");
                        }
                    }
                });
    }
}
