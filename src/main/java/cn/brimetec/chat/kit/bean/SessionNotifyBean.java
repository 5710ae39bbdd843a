/*
 * Wraps one int setting for screenshot notifications, which defaults to 0.
 */
package cn.brimetec.chat.kit.bean;

public class SessionNotifyBean {
    private int screenshotNotification;

    public void setScreenshotNotification(int screenshotNotification) {
        this.screenshotNotification = screenshotNotification;
    }

    public int getScreenshotNotification() {
        return screenshotNotification;
    }
}
