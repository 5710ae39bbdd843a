package cn.brimetec.chat.kit.wxplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The plain video view of the player screen (id wx_player); WeChatVideoPlayer plays in front of
 * it.
 */
public class WxPlayer extends VideoView {
    public WxPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
