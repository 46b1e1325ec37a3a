/*
 * Single-method callback for a retry click.
 */
package com.valmeren.teacher.common;

public interface RetryCallback {
    void onRetryClicked();
}
