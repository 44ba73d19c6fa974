/*
 * Declares four delayed show or hide operations that each take a purpose code and a delay, plus an
 * exit hook and a payment call keyed by a property name.
 */
package com.sdk.interfaces;

public interface ICommonMethod {
    void post_show_video(int purpose, long delayMillis);
    void post_show_inter(int purpose, long delayMillis);
    void post_show_banner(int purpose, long delayMillis);
    void post_hide_banner_invisible(int purpose, long delayMillis);
    void on_app_exit();
    void do_pay(String propName);
}
