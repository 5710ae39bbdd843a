/*
 * Shows one chat message as a cell in a media grid. Edit mode toggles a select marker. Video cells
 * show their stored thumbnail and duration. Every other cell is read as an image and loaded with
 * Glide, showing the stored thumbnail or a placeholder while the full image loads from the local
 * file, the remote URL or, in secret chats, a URL built by DownloadManager. Tapping a cell gathers
 * all image and video messages held by this adapter into media entries and opens the previewer at
 * the tapped one. loadFm decodes a video frame on a worker thread and hands the bitmap back
 * through the adapter's Handler.
 */
package cn.brimetec.chat.kit.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.mm.MediaEntry;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.third.utils.TimeConvertUtils;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.utils.WeChatImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChatMessageFundImgAdapter extends BaseAdapter<Message> {
    private boolean isEdit;
    protected RequestOptions placeholderOptions = new RequestOptions();
    private Context context;
    private Handler handler;

    public ChatMessageFundImgAdapter(Context context, List<Message> datas, boolean isEdit) {
        super(context,R.layout.chat_msg_img_fund_item,datas);
        this.context=context;
        this.isEdit=isEdit;
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // loadFm's results land on that thread; the adapter must be built on a thread with a
        // Looper.
        handler=new Handler();
    }
    public void setEdit(boolean isEdit) {
        this.isEdit=isEdit;
    }

    @Override
    public void convert(BaseViewHolder holder, final Message data, final int position) {
        ImageView iv_image=holder.getView(R.id.iv_image);
        ImageView iv_select=holder.getView(R.id.iv_select);
        TextView time_length=holder.getView(R.id.time_length);
        try {
            //如果是编辑
            if (isEdit){
                iv_select.setVisibility(View.VISIBLE);

            }else {
                iv_select.setVisibility(View.GONE);
            }
            //封装视频
            if(data.content.getMessageContentType()== MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO){
                holder.setVisible(R.id.time_length,true);
                VideoMessageContent videoMessageContent=(VideoMessageContent)data.content;
                // Rows are recycled, so a Glide load still pending from an earlier image cell is
                // cancelled here; otherwise it could finish later and overwrite the video
                // thumbnail.
                Glide.with(context).clear(iv_image);
                iv_image.setImageBitmap(videoMessageContent.getThumbnail());
                // The duration is divided by 1000 before formatting; for example 65000 becomes 65.
                time_length.setText(TimeConvertUtils.formatLongTime(videoMessageContent.getDuration()/1000));
            }else {
                ImageMessageContent imageMessageContent = (ImageMessageContent) data.content;
                holder.setVisible(R.id.time_length,false);
                Bitmap thumbnail = imageMessageContent.getThumbnail();
                int[] inSize = WeChatImageUtils.getImageSizeByOrgSizeToWeChat((int) imageMessageContent.getImageWidth(), (int) imageMessageContent.getImageHeight());
                int width = inSize[0];
                int height = inSize[1];

                String imgUrl;
                // A copy already on disk is preferred to the network URL.
                if (FileUtils.isFileExists(imageMessageContent.localPath)) {
                    imgUrl = imageMessageContent.localPath;
                } else {
                    imgUrl = imageMessageContent.remoteUrl;
                }
                // For secret chats this replaces both the local path and the remote URL.
                if (data.conversation.type == Conversation.ConversationType.SecretChat) {
                    imgUrl = DownloadManager.buildSecretChatMediaUrl(data);
                }
                loadMedia(thumbnail, imgUrl, iv_image,data);
            }
            // The listener is set again on every bind so that it refers to the message now shown,
            // not to the row's previous one.
            iv_image.setOnClickListener((View v) -> previewMM(data));
        }catch (Exception e){

        }

    }

    //预览
    protected void previewMM(Message message) {
        // The preview index counts only image and video messages. For example, with [text, image
        // A, video B], tapping B gives entries [A, B] and index 1. Matching is by messageId, and
        // if nothing matches the index stays 0.
        List<Message> messages = getDatas();
        List<MediaEntry> mediaEntries = new ArrayList<>();
        int index = 0;
        int i = 0;
        for (int j = 0; j < messages.size(); j++) {
            Message msg=messages.get(j);
            if (msg.content.getMessageContentType() == MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE || msg.content.getMessageContentType() == MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO) {
                mediaEntries.add(new MediaEntry(msg));

                if (message.messageId == msg.messageId) {
                    index = i;
                }

                i++;
            }
        }

        if (mediaEntries.isEmpty()) {
            return;
        }

        PreviewImageVideoActivity.previewMedia(context, mediaEntries, index);
    }

    /**
     * setDataSource errors reach the caller, but release still runs in the finally block and its
     * own exceptions are ignored. With no argument, getFrameAtTime lets the retriever choose the
     * frame.
     */
    public Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
            }
        }
    }
        public void loadFm(ImageView imageView ,String url){
        // Decoding runs off the calling thread, and only setImageBitmap is posted back through the
        // Handler, because views may only be touched on the thread that owns them.
        new Thread() {
            public void run() {
                Bitmap bitmap=getVideoThumb(url);
                System.out.println("for:"+Thread.currentThread().getName());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }.start();
    }
    protected void loadMedia(Bitmap thumbnail, String remoteUrl, ImageView imageView,Message data) {
        // The thumbnail request is what Glide shows until the full request finishes; without a
        // stored bitmap the placeholder drawable fills that role.
        RequestBuilder<Drawable> thumbnailRequest = null;
        if (thumbnail != null) {
            thumbnailRequest = Glide.with(context).load(thumbnail);
        } else {
            // 加载默认图
            thumbnailRequest = Glide.with(context).load(R.drawable.image_chat_placeholder);
        }
        RequestBuilder<Drawable> fullRequest = Glide.with(context).load(remoteUrl);

        fullRequest = fullRequest.thumbnail(thumbnailRequest).apply(placeholderOptions);
        // Skipping the disk cache keeps secret-chat media out of Glide's on-disk cache, so each
        // bind loads it again.
        if (data.conversation.type == Conversation.ConversationType.SecretChat) {
            fullRequest = fullRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        fullRequest.into(imageView);
    }



    public interface OnSelectListener{
        void select(JSONArray json);
    }

}
