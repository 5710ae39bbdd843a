/*
 * A bubble popup anchored at a GIF whose single action, tv_collect, sends the GIF's origin URL,
 * thumb URL, width and height to HttpService.addGif. On a success status it shows a toast, posts
 * GifCollectEvent, tells the optional listener with the position it was built with, and closes. On
 * a refused status or a request failure it shows the message in a toast and stays open, so the
 * user can tap again.
 */
package cn.brimetec.chat.kit.gif;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.GifBean;
import cn.brimetec.chat.kit.events.GifCollectEvent;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BubbleAttachPopupView;

import org.greenrobot.eventbus.EventBus;

/**
 * A bubble at a GIF with one action: add it to "my stickers" on the app server, as a sticker
 * message's add button does. The listener hears of an added GIF with the position given.
 */
public class GifCollectAttachPopup extends BubbleAttachPopupView {
    private final GifBean.DataDTO dataDTO;
    private final int position;
    /**
     * Optional and set after construction; when it is null, a successful add still posts the event
     * and closes.
     */
    private CollectGifListener collectGifListener;

    public GifCollectAttachPopup(@NonNull Context context, GifBean.DataDTO dataDTO, int position) {
        super(context);
        this.dataDTO = dataDTO;
        this.position = position;
    }

    public interface CollectGifListener {
        void onCollected(GifBean.DataDTO dataDTO, int position);
    }

    public void setCollectGifListener(CollectGifListener collectGifListener) {
        this.collectGifListener = collectGifListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.gif_collect_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The click is wired in onCreate because the popup's view is only inflated by then.
        findViewById(R.id.tv_collect).setOnClickListener(v -> collect());
    }

    private void collect() {
        HttpService.Instance().addGif(dataDTO.getOriginUrl(), dataDTO.getThumbUrl(), dataDTO.getWidth(), dataDTO.getHeight(),
            new SimpleCallback<StatusResult>() {
                @Override
                public void onUiSuccess(StatusResult statusResult) {
                    if (statusResult.isSuccess()) {
                        ToastUtils.showShort("添加成功！");
                        EventBus.getDefault().post(new GifCollectEvent());
                        if (collectGifListener != null) {
                            // Gives back the position fixed at construction, so the caller can
                            // update that cell without searching for the GIF.
                            collectGifListener.onCollected(dataDTO, position);
                        }
                        dismiss();
                    } else {
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of passing null to the toast.
                        ToastUtils.showShort("" + statusResult.getMessage());
                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort("" + msg);
                }
            });
    }
}
