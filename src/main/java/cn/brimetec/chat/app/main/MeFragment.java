/*
 * Shows the signed-in user on the "me" page and routes its rows to the user's own screens. Each
 * onResume shows the member level straight away from the locally stored credit info. It then loads
 * the user's info on ChatManager's work handler and shows it from the main handler. The loaded
 * UserInfo is cached in userInfo; the QR-code and copy-id actions do nothing until it arrives. The
 * binding is cleared in onDestroyView, and showUserInfo checks for that because its post can land
 * after the view is gone.
 */
package cn.brimetec.chat.app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brimetec.chat.app.activity.EditInfoActivity;
import cn.brimetec.chat.app.activity.SettingActivity;
import cn.brimetec.chat.app.activity.VipCenterActivity;
import cn.brimetec.chat.kit.album.PhotoAlbumActivity;
import cn.brimetec.chat.kit.favorite.FavoriteListActivity;
import cn.brimetec.chat.app.activity.PrivacyActivity;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.qrcode.QRCodeActivity;
import cn.brimetec.chat.kit.qrcode.QRCodeDownActivity;
import cn.brimetec.chat.kit.settings.MessageNotifySettingActivity;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.brimetec.chat.moment.FeedListActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.MainFragmentMeBinding;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

/**
 * The "me" page: the signed-in user's portrait, nickname, account id (copied with iv_copy) and
 * member level (the stored credit info), then the rows to the user's own screens.
 */
public class MeFragment extends Fragment {
    private MainFragmentMeBinding binding;
    private UserInfo userInfo;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MainFragmentMeBinding.inflate(inflater, container, false);
        // Click wiring only; each action reads userInfo when it is clicked, not when the listener
        // is set.
        binding.ivCopy.setOnClickListener(v -> copyId());
        binding.tvEdit.setOnClickListener(v -> EditInfoActivity.launch(requireContext()));
        binding.ivQrcode.setOnClickListener(v -> showMyQRCode());
        binding.notificationOptionItemView.setOnClickListener(v -> startActivity(new Intent(requireContext(), MessageNotifySettingActivity.class)));
        binding.moment.setOnClickListener(v -> showMyMoments());
        binding.note.setOnClickListener(v -> PhotoAlbumActivity.launch(requireContext(), null));
        binding.privacy.setOnClickListener(v -> PrivacyActivity.launch(getContext()));
        binding.memberCenter.setOnClickListener(v -> VipCenterActivity.launch(requireContext()));
        binding.setting.setOnClickListener(v -> SettingActivity.launch(requireContext()));
        // The favourites row and the collection row both open FavoriteListActivity.
        binding.favOptionItemView.setOnClickListener(v -> startActivity(new Intent(requireContext(), FavoriteListActivity.class)));
        binding.collection.setOnClickListener(v -> startActivity(new Intent(requireContext(), FavoriteListActivity.class)));
        // inviteDownload is looked up by id under the root rather than through a binding field.
        binding.getRoot().findViewById(R.id.inviteDownload).setOnClickListener(v -> startActivity(new Intent(requireContext(), QRCodeDownActivity.class)));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatManager chatManager = ChatManager.Instance();
        String userId = chatManager.getUserId();
        // The level is read from local storage on the main thread before the network refresh, so
        // the icon appears without waiting.
        showLevel(UserCreditInfoSingle.getInstance().getDbUserCredit(userId));
        chatManager.getWorkHandler().post(() -> {
            // The true argument asks for fresh info; this runs on the work handler, and the result
            // is handed back to the main handler for the views.
            UserInfo info = chatManager.getUserInfo(userId, true);
            chatManager.getMainHandler().post(() -> showUserInfo(info));
        });
    }

    private void showUserInfo(UserInfo info) {
        // A null info is skipped. A null binding means onDestroyView ran before this posted call
        // arrived.
        if (info == null || binding == null) {
            return;
        }
        // Cached for showMyQRCode and copyId.
        userInfo = info;
        binding.nameTextView.setText(info.displayName);
        // The id line shows info.name through the me_id format string; uid is not shown.
        binding.tvId.setText(getString(R.string.me_id, info.name));
        Glide.with(this).load(info.portrait).placeholder(R.mipmap.avatar_def).into(binding.portraitImageView);
    }

    /**
     * The level icon as the contact rows show it: "ordinary" and "dignity" members have one.
     */
    private void showLevel(UserCreditInfo credit) {
        // A missing credit record gives a null type, which falls through to hiding the icon.
        // "ordinary" shows svip_leve_1, "dignity" shows chat_level_1, and any other value hides
        // the icon.
        String memberType = credit != null ? credit.getMemberType() : null;
        if ("ordinary".equals(memberType)) {
            binding.ivLeve.setImageResource(R.mipmap.svip_leve_1);
            binding.ivLeve.setVisibility(View.VISIBLE);
        } else if ("dignity".equals(memberType)) {
            binding.ivLeve.setImageResource(R.mipmap.chat_level_1);
            binding.ivLeve.setVisibility(View.VISIBLE);
        } else {
            binding.ivLeve.setVisibility(View.GONE);
        }
    }

    private void showMyQRCode() {
        // Does nothing until showUserInfo has cached the user.
        if (userInfo != null) {
            // The QR content is the fixed scheme prefix followed by the user's uid; the title,
            // portrait and display name come from the cached info.
            startActivity(QRCodeActivity.buildQRCodeIntent(requireContext(), "我的二维码", userInfo.portrait,
                "wildfirechat://user/" + userInfo.uid, userInfo.displayName, "1"));
        }
    }

    private void showMyMoments() {
        Intent intent = new Intent(requireContext(), FeedListActivity.class);
        // Uses false, so the cached info is read on the main thread without a refresh.
        intent.putExtra("userInfo", ChatManager.Instance().getUserInfo(ChatManager.Instance().getUserId(), false));
        startActivity(intent);
    }

    private void copyId() {
        // The copy does nothing until the user info has loaded.
        if (userInfo == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies info.name, the same value the id line shows, not the uid.
        clipboard.setPrimaryClip(ClipData.newPlainText("id", userInfo.name));
        ToastUtils.showShort(R.string.me_id_copied);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here so that late posts from onResume find null and stop in showUserInfo.
        binding = null;
    }
}
