/*
 * Wraps Toast.makeText so that short and long toasts, built from a string or a string resource id,
 * appear only while the shared InitPush instance has isShowToast set. Otherwise every call returns
 * without showing anything.
 */
package com.zaldenix.pushlib;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast管理器(仅在开启提示时显示Toast)
 */
public class ToastFactory {

    public static void showShort(Context context, String cs){
        // The flag is read again on each call, so changing it takes effect from the next toast on.
        if(InitPush.getInstance().isShowToast){
            Toast.makeText(context,cs,Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(Context context, int resId){
        if(InitPush.getInstance().isShowToast){
            Toast.makeText(context,resId,Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context,String cs){
        if(InitPush.getInstance().isShowToast){
            Toast.makeText(context,cs,Toast.LENGTH_LONG).show();
        }
    }

    public static void showLong(Context context,int resId){
        if(InitPush.getInstance().isShowToast){
            Toast.makeText(context,resId,Toast.LENGTH_LONG).show();
        }
    }
}
