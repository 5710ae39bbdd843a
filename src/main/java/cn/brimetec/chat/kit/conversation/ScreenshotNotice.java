/*
 * A lifecycle observer that starts a ScreenshotDetector on ON_RESUME and stops it on ON_PAUSE, so
 * detection runs only while the owner is in the foreground. Each screenshot it detects sends a
 * ScreenNotifyMessageContent, with the signed-in user as operator, to the conversation given at
 * construction. Nothing happens unless the owner adds this as an observer.
 */
package cn.brimetec.chat.kit.conversation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.utils.ScreenshotDetector;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.message.ScreenNotifyMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/**
 * While the conversation is shown, a screenshot the user takes (ScreenshotDetector) is told to
 * the chat as a screenshot notice.
 */
public class ScreenshotNotice implements LifecycleEventObserver {
    private final ScreenshotDetector detector;

    public ScreenshotNotice(Activity activity, Conversation conversation) {
        // The image path is not used: the notice carries who took the screenshot, not the picture.
        detector = new ScreenshotDetector(activity, imagePath -> {
            ScreenNotifyMessageContent notice = new ScreenNotifyMessageContent();
            notice.setOperatorId(ChatManager.Instance().getUserId());
            WfcUIKit.getAppScopeViewModel(MessageViewModel.class).sendMessage(conversation, null, notice);
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Paired with stop on ON_PAUSE; every other event leaves the detector as it is.
            detector.start();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            detector.stop();
        }
    }
}
