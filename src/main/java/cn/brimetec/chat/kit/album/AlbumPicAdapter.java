/*
 * Binds album entries into a grid as media tiles or an add tile, chosen by each entry's item type.
 * For media tiles, the value passed to setType picks the image source: type 0 loads the entry's
 * pic, any other value loads its thumbnail through the activity with the shared request options.
 * The select, isFm and delete flags set by the owner decide the checkmark and the remove icon.
 * They are read on every bind, so a change shows only once the list is refreshed.
 */
package cn.brimetec.chat.kit.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlbumPicAdapter extends BaseMultiItemQuickAdapter<AlbumPicBean, BaseViewHolder> {

    /**
     * When true, the remove icon follows each item's cover value and the delete flag is ignored.
     */
    private boolean isFm = true;
    /**
     * Read only when isFm is false; if true, every media tile shows the remove icon.
     */
    private boolean delete = false;
    /**
     * Decides only whether the checkmark is visible; which image it shows comes from each item's
     * own select state.
     */
    private boolean select;

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * Used as the Glide context when type is not 0, so setActivity must be called before such
     * tiles are bound.
     */
    private Activity activity;

    public AlbumPicAdapter(List<AlbumPicBean> dataBeanList) {
        super(dataBeanList);

        // Links each item type constant to its row layout; getItemType on the bean picks the
        // layout that is inflated.
        addItemType(AlbumPicBean.IMG, R.layout.album_pic_item);
        addItemType(AlbumPicBean.ADD, R.layout.item_add);

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFm(boolean fm) {
        this.isFm = fm;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }


    @Override
    protected void convert(BaseViewHolder helper, final AlbumPicBean item) {
        switch (helper.getItemViewType()) {
            case AlbumPicBean.IMG:
                ImageView ivCheck = helper.getView(R.id.iv_check);
                ImageView ivPicRemove = helper.getView(R.id.iv_pic_remove);
                TextView tv_time = helper.getView(R.id.tv_time);
                ImageView ivPic = helper.getView(R.id.iv_pic);

                // Type 0 needs a non-null getPic; any other type needs a non-null getHyFileType.
                if(type == 0){
                    // Values containing "http" get a fixed query suffix appended; other values
                    // load unchanged.
                    if (item.getPic().contains("http")) {
                        Glide.with(getContext())
                                .load(item.getPic()+"?imageView2/0/w/400/q/50")
                                .error(R.mipmap.loading_img)
                                .placeholder(R.mipmap.loading_img)
                                .into(ivPic);
                    }else {
                        Glide.with(getContext())
                                .load(item.getPic())
                                .error(R.mipmap.loading_img)
                                .placeholder(R.mipmap.loading_img)
                                .into(ivPic);
                    }
                }else{
                    if (item.getHyFileType().equals("image")) {
                        Glide.with(activity)
                                .load(item.getHyFileThumbnail())
                                .apply(placeholderOptions)
                                .into(ivPic);
                    } else {
                        Glide.with(activity)
                                .load(item.getHyFileThumbnail())
                                .apply(placeholderOptions)
                                .into(ivPic);
                    }
                }
                if (select) {
                    ivCheck.setVisibility(View.VISIBLE);
                } else {
                    ivCheck.setVisibility(View.GONE);
                }
                if (item.isSelect()) {
                    ivCheck.setImageResource(R.mipmap.album_select_yes);
                } else {
                    ivCheck.setImageResource(R.mipmap.album_select_no);
                }
                if (isFm) {
                    if (item.getCover()==1){
                        ivPicRemove.setVisibility(View.VISIBLE);
                    }else{
                        ivPicRemove.setVisibility(View.GONE);
                    }
                } else if (delete) {
                    ivPicRemove.setVisibility(View.VISIBLE);
                    ivPicRemove.setImageResource(R.mipmap.ic_pic_remove);
                } else {
                    ivPicRemove.setVisibility(View.GONE);
                }
                // The duration is read as milliseconds, so 125000 gives 125 % 60 = 5 seconds and 2
                // minutes, shown as "02:05". Minutes wrap at 60, so 3725000 also shows "02:05".
                // Zero or less clears the text, so a reused view does not keep an old time.
                if (item.getHyVduration()>0){
                    long longVal = item.getHyVduration();
                    String seconds = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(longVal) % 60);
                    String minutes = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(longVal) % 60);
                    tv_time.setText(minutes + ":" + seconds);
                }else {
                    tv_time.setText("");
                }
                break;
            case AlbumPicBean.ADD:
                ImageView iv_pic1 = helper.getView(R.id.iv_pic1);
                iv_pic1.setImageResource(R.mipmap.album_up_add);
                break;
        }

    }

    /**
     * 获取视频的缩略图
     *
     * @param videoPath 视频的路径
     * @return 从视频中取出的一帧
     */
    public Bitmap getVideoThumb(String videoPath) {
        // release runs in finally, so the retriever is freed even when setDataSource throws. Any
        // exception that release throws is swallowed.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
    }

    protected RequestOptions placeholderOptions = new RequestOptions();

    private int type;
    {
        // Instance initializers run in source order during construction, after the field above is
        // created. As a result every bind shares one options object that caches on disk,
        // center-crops, times out after 30000 ms and shows the loading image.
        placeholderOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        placeholderOptions.centerCrop();
        placeholderOptions.timeout(30000);
        placeholderOptions.placeholder(R.mipmap.loading_img);
    }

    public void setType(int type) {
        this.type = type;
    }
}
