/*
 * Shows toasts in two ways. One is a single shared Toast, created lazily on the application
 * context, whose text and duration are rewritten on each call so a new message replaces the
 * visible one. The other, used by the Context overloads, builds a fresh Toast on each call.
 */
package com.obbetia.qingke.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.obbetia.qingke.app.MyApplication;

/**
 * 吐司工具，单例吐司，避免重复创建
 */
public class ToastUtils {

    static Toast toast;

    @SuppressLint("ShowToast")
    public static Toast getToast() {
        if (toast == null) {
            //获取全局上下文对象
            toast = Toast.makeText(MyApplication.getContext(), "", Toast.LENGTH_LONG);
        }
        return toast;
    }

    public static void showLong(String info){
        getToast();
        toast.setText(info);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * The int is a string resource id.
     */
    public static void showShort(int info){
        getToast();
        toast.setText(info);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Each call makes a new Toast, so repeated calls queue rather than replace.
     */
    public static void showLong(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
