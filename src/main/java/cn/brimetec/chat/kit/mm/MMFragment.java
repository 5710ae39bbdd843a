/*
 * Shows one image page of the media preview pager, filling a PhotoView from the entry held by the
 * MediaFragment base. onCreateView picks the image source: an existing local file first, otherwise
 * the remote URL with whatever interim image the entry provides. A long press tries to read a QR
 * code from the shown bitmap and opens a bottom popup. In that popup, item 1 saves the image
 * through saveImage(String), and any other item hands the decoded text to onScanPcQrCode.
 * onScanPcQrCode routes the text by its prefix to a user, group, channel or conference screen, to
 * a browser intent, or to a toast. When the PhotoView reports a drag to finish, the hosting
 * activity is closed, and the playback hooks do nothing for images.
 */
package cn.brimetec.chat.kit.mm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.group.GroupInfoActivity;
import cn.brimetec.chat.kit.qrcode.QRCodeHelper;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.brimetec.chat.kit.voip.ZoomableFrameLayout;
import cn.brimetec.chat.kit.voip.conference.ConferenceInfoActivity;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.brimetec.chat.kit.widget.PhotoView;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.Result;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MMFragment extends MediaFragment implements PhotoView.OnDragListener, ZoomableFrameLayout.OnDragListener {

    PhotoView photoView;
    ImageView saveImageView;
    /**
     * One AUTOMATIC disk-cache option, applied to every Glide load in this fragment, both for
     * display and for saving.
     */
    private RequestOptions diskCacheStrategy = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    BottomPopupWindow popupWindow;

    /**
     * Stores the pager position in the fragment arguments under the key url.
     */
    public static MMFragment newInstance(int position) {
        MMFragment fragment = new MMFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("url", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_photo, null);
        photoView = view.findViewById(R.id.photoView);
        photoView.setOnDragListener(this);
        saveImageView = view.findViewById(R.id.saveImageView);

        // The cast fails if the drawable is null or not a BitmapDrawable, for example before
        // anything has loaded. That case falls back to the popup with an empty title and empty
        // text, the same as a failed decode.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    Result result = QRCodeHelper.decodeQR(((BitmapDrawable) photoView.getDrawable()).getBitmap());
                    if (result != null) {
                        saveImage(entry, "识别二维码", result.getText());
                    } else {
                        saveImage(entry, "", "");
                    }
                } catch (Exception ex) {
                    saveImage(entry, "", "");

                }
                return true;
            }
        });


        String url = entry.getMediaUrl();

        // The save button is hidden when the entry already has a local path or has no remote URL.
        // A local path that points to a missing file still hides it, even though the image then
        // loads from the URL below.
        if (!TextUtils.isEmpty(entry.getMediaLocalPath()) || TextUtils.isEmpty(url)) {
            saveImageView.setVisibility(View.GONE);
        }
        // An existing local file is loaded directly. Otherwise the remote URL is loaded with the
        // best interim image available: a thumbnail URL loaded as a Glide thumbnail request, else
        // the thumbnail bitmap as a placeholder, else a placeholder built from the thumbnail URL
        // string.
        if (!TextUtils.isEmpty(entry.getMediaLocalPath()) && new File(entry.getMediaLocalPath()).exists()) {
            Glide.with(this).load(entry.getMediaLocalPath())
                    .apply(diskCacheStrategy)
                    .into(photoView);
        } else {
            if (!TextUtils.isEmpty(entry.getThumbnailUrl())) {
                RequestBuilder<Drawable> thumbnailBuilder = Glide.with(this)
                        .load(entry.getThumbnailUrl());
                Glide.with(this)
                        .load(entry.getMediaUrl())

                        .apply(diskCacheStrategy)
                        .thumbnail(thumbnailBuilder)
                        .into(photoView);
            } else if (entry.getThumbnail() != null) {
                Glide.with(this)
                        .load(entry.getMediaUrl())

                        .apply(diskCacheStrategy)
                        .placeholder(new BitmapDrawable(getResources(), entry.getThumbnail()))
                        .into(photoView);
            } else {
                Glide.with(this)
                        .load(entry.getMediaUrl())
                        .apply(diskCacheStrategy)

                        .placeholder(new BitmapDrawable(getResources(), entry.getThumbnailUrl()))
                        .into(photoView);
            }
            // Downloads from the media URL only when no local path is set; otherwise it just
            // reports that the image is already downloaded.
            saveImageView.setOnClickListener((v) -> {
                if (TextUtils.isEmpty(entry.getMediaLocalPath())) {
                    saveImageLocal(entry.getMediaUrl());
                } else {
                    ToastUtils.showShort("图片已经下载");
                }
            });
        }

        return view;
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {
    }

    /**
     * Called by the PhotoView drag handling. The null check covers a fragment that is no longer
     * attached.
     */
    @Override
    public void onDragToFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    @Override
    public void onDragOffset(float offsetX, float offsetY) {

    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void release() {

    }

    @Override
    public void stop() {

    }

    /**
     * The parameter entry shadows the field of the same name. Item 1 saves from the entry's URL,
     * and any other item passes pcSession to onScanPcQrCode. With an empty pcSession, that ends in
     * the scan-result toast with no text after it. Exceptions while building or showing the popup
     * are swallowed, so in that case no popup appears.
     */
    private void saveImage(MediaEntry entry, String title, String pcSession) {
        try {
            popupWindow = new BottomPopupWindow(getActivity(), "下载", title, null,
                    itemIndex -> {
                        if (itemIndex == 1) {
                            saveImageLocal(entry.getMediaUrl());
                        } else {
                            onScanPcQrCode(pcSession);
                        }
                    });

            new XPopup.Builder(getContext())
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isViewMode(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(popupWindow)
                    .show();
        } catch (Exception e) {
        }

    }

    private void saveImageLocal(String mediaUrl) {
        saveImage(mediaUrl);
    }

    /**
     * A loading dialog stays up while Glide loads the bitmap with the shared cache option. The
     * target file from DownloadManager.mediaDownload and the write through FileUtils.saveImage
     * happen on a new thread, and the result toast and dialog cancel are posted back to the UI
     * thread. A failed load skips the thread and reports failure at once, so the dialog is
     * cancelled on both paths.
     */
    private void saveImage(String url) {
        MLoadingDialog.show(getContext(), "保存中...");
        Glide.with(MMFragment.this)
                .asBitmap()
                .apply(diskCacheStrategy)
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        new Thread(() -> {
                            File file = DownloadManager.mediaDownload(url);
                            boolean success = FileUtils.saveImage(resource, getContext(), file);
                            ViewUtils.runOnUiThread(() -> {
                                if (success) {
                                    ToastUtils.showShort(R.string.save_success);
                                } else {
                                    ToastUtils.showShort(R.string.file_save_failed);
                                }
                                MLoadingDialog.cancelAllLoadingDialog();
                            });
                        }).start();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        ToastUtils.showShort(R.string.file_save_failed);
                        MLoadingDialog.cancelAllLoadingDialog();
                    }
                });
    }

    /**
     * A fixed web prefix is stripped first. header becomes everything up to and including the last
     * slash, and content the part after it up to the first question mark, or up to the end when
     * there is none; the query parameters become the map. For example, the group prefix followed
     * by g1?from=u1&endTime=5 gives content g1 and a map holding from=u1 and endTime=5. Any
     * exception, including one thrown by a handler called below, is swallowed.
     */
    private void onScanPcQrCode(String text) {
        try {
            text = text.replace("https://qr.example?", "");
            String header = text.substring(0, text.lastIndexOf("/") + 1);
            String content = text.substring(text.lastIndexOf("/") + 1, text.indexOf('?') > 0 ? text.indexOf('?') : text.length());


            Uri uri = Uri.parse(text);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Map<String, Object> map = new HashMap();
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                map.put(key, value);
            }

            int RequestType = -1;
            switch (header) {
                case "wildfirechat://pcsession/": // PC 登录请求
                    RequestType = 0;
                    break;
                case "wildfirechat://user/": // 关注用户请求
                    RequestType = 1;
                    break;
                case "wildfirechat://group/": // 加群请求
                    RequestType = 2;
                    break;
                case "wildfirechat://channel/": // 频道请求
                    RequestType = 3;
                    break;
                case "wildfirechat://conference/": // 视频会议请求
                    RequestType = 4;
                    break;
                default:
                    RequestType = -1;
                    break;
            }

            // The PC session prefix is refused with a toast. Text matching none of the five
            // prefixes opens a VIEW intent when it contains http, and is otherwise shown as a long
            // toast.
            if (RequestType == 0) {
                ToastUtils.showShort("不支持识别");
            } else if (RequestType == 1) {
                showUser(content);
            } else if (RequestType == 2) {
                joinGroup(content, map);
            } else if (RequestType == 3) {
                subscribeChannel(content, map);
            } else if (RequestType == 4) {
                joinConference(content, map);
            } else {
                if (text.contains("http")) {
                    Uri intentUri = Uri.parse(text);
                    Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                    startActivity(intent);
                } else {
                    ToastUtils.showLong("扫描结果： " + text);

                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Does nothing when no user info is available at the moment of the call; otherwise it opens
     * the friend screen with that UserInfo.
     */
    private void showUser(String content) {
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        UserInfo userInfo = userViewModel.getUserInfo(content, true);

        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(getContext(), ChatFriendActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }

    /**
     * An endTime earlier than the current time in milliseconds stops with an expiry toast. A
     * missing or non-numeric endTime throws inside the try, so the check is skipped and the group
     * screen still opens with the from parameter.
     */
    private void joinGroup(String content, Map<String, Object> map) {
        try {
            String endTime = (String) map.get("endTime");
            if (System.currentTimeMillis() > Long.parseLong(endTime)) {
                ToastUtils.showShort("群已失效");
                return;
            }
        } catch (Exception e) {
        }


        Intent intent = new Intent(getContext(), GroupInfoActivity.class);
        intent.putExtra("groupId", content);
        intent.putExtra("from", (String) map.get("from"));
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    /**
     * Unlike joinGroup, the expiry check here has no guard. A missing or non-numeric endTime
     * throws into onScanPcQrCode's catch, and no screen opens. The version parameter is passed on
     * wrapped in a JSON object string, so version 2 becomes {"version":"2"}.
     */
    private void subscribeChannel(String content, Map<String, Object> map) {
        ChatManager.Instance().getChannelInfo(content, true);

        String endTime = (String) map.get("endTime");
        if (System.currentTimeMillis() > Long.parseLong(endTime)) {
            ToastUtils.showShort("频道分享已失效");
            return;
        }
        String version = (String) map.get("version");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("version", version);
        Intent intent = new Intent(getContext(), ChannelInfoActivity.class);
        intent.putExtra("channelId", content);
        intent.putExtra("version", jsonObject.toString());
        startActivity(intent);

    }

    /**
     * The pwd query parameter becomes the password extra, and no expiry check applies to
     * conferences.
     */
    private void joinConference(String content, Map<String, Object> map) {
        Intent intent = new Intent(getContext(), ConferenceInfoActivity.class);
        intent.putExtra("conferenceId", content);
        intent.putExtra("password", (String) map.get("pwd"));
        startActivity(intent);
    }

}
