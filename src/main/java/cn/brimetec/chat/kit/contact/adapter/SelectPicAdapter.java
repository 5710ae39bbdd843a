/*
 * Adapts picture items for a picker that mixes images with an add entry. Type 1 rows load the
 * picture with Glide, adding a fixed query suffix when the path looks remote; type 2 rows show an
 * add icon picked by the value given to setType, and with it left at 0 neither icon is set.
 * getVideoThumb separately grabs a frame from a video file.
 */
package cn.brimetec.chat.kit.contact.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.bean.AddPicItem;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectPicAdapter extends BaseMultiItemQuickAdapter<AddPicItem, BaseViewHolder> {

    private int type;

    public void setType(int type) {
        this.type = type;
    }


    public SelectPicAdapter(List<AddPicItem> data) {
        super(data);
        //绑定 layout 对应 item
        addItemType(1, R.layout.item_pic);
        addItemType(2, R.layout.item_add);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddPicItem item) {
        //根据不同返回类型设置不同的 View 视图
        switch (holder.getItemViewType()) {
            case 1:
                // Any path containing http is treated as remote, so a path starting with https
                // gets the suffix while a local file path loads unchanged.
                if (item.getPic().contains("http")) {
                    Glide.with(getContext())
                            .load(item.getPic() + "?imageView2/0/w/400/q/100")
                            .into((ImageView) holder.getView(R.id.iv_pic));
                } else {
                    Glide.with(getContext())
                            .load(item.getPic())
                            .into((ImageView) holder.getView(R.id.iv_pic));
                }
                break;
            case 2:
                ImageView imageView = holder.getView(R.id.iv_pic1);
                if (type == 1) {
                    imageView.setImageResource(R.mipmap.report_add_img);
                } else if (type == 2) {
                    imageView.setImageResource(R.mipmap.friend_add_desc_img);
                }
                break;
        }
    }


    /**
     * 获取视频的缩略图
     *
     * @param videoPath 视频的路径
     * @return 视频缩略图
     */
    public Bitmap getVideoThumb(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // setDataSource throws for a bad path; the finally block still releases the retriever,
            // and any error from release is swallowed so it cannot replace the returned frame or
            // the original exception.
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
    }
}
