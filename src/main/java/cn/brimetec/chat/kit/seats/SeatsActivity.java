/*
 * Lists seats fetched from HttpService, filtered by the search box text, and lets the user manage
 * each row. Per row, the user can show or save its address as a QR code, copy the address, open a
 * single chat with its target, rename it, edit its remarks or close it. Each change passes through
 * a confirm or input dialog and then an HttpService call. Its UI-thread callback either reloads
 * the whole list through getSeatList or updates the clicked SeatsBean in place. Closing a seat
 * also deletes the target as a friend and removes its conversation, and renaming also sets the
 * friend alias. Saving the QR image first asks for storage permission, then writes a PNG and asks
 * the media scanner to index it.
 */
package cn.brimetec.chat.kit.seats;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.ViewUtil;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class SeatsActivity extends BaseActivity {
    /**
     * Status-bar spacer view that initImmersionBar hands to ImmersionBar; it stays null until
     * initViews finds it.
     */
    View viewStatus;
    private EditText etSearch;
    RecyclerView recyclerView;
    /**
     * Built over beanList; each list load clears and refills its data in place rather than
     * replacing the adapter.
     */
    SeatsAdapter adapter;
    /**
     * App-scoped view model, used when a seat is closed to delete the seat's target from the
     * friend list.
     */
    ContactViewModel contactViewModel;

    /**
     * Starts the screen with a plain explicit intent; this activity reads no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SeatsActivity.class));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_seats_list;
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        etSearch = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerview);
        // The list must exist before the adapter is built, because it is passed in as the
        // adapter's initial data.
        beanList = new ArrayList<>();
        adapter = new SeatsAdapter(beanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);

        // Only views registered here raise onItemChildClick, so a new button in seats_item needs
        // its id added here and a branch below.
        adapter.addChildClickViewIds(R.id.tv_qrcode, R.id.tv_chat, R.id.tv_remarks, R.id.tv_close, R.id.change_name, R.id.link);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // position indexes the adapter's current data, so the bean is the row shown since
                // the last getSeatList load.
                SeatsBean seatsBean = (SeatsBean) adapter.getData().get(position);
                if (id == R.id.tv_qrcode) {
                    showQrcodePop(seatsBean.getSeatAddress());
                } else if (id == R.id.tv_chat) {
                    chat(seatsBean.getTargetId() + "");
                } else if (id == R.id.tv_remarks) {
                    setRemarksDialog(seatsBean);
                } else if (id == R.id.change_name) {
                    setSeatsDialog(seatsBean, position);
                } else if (id == R.id.tv_close) {
                    // The id is turned into a string here and parsed back to long inside
                    // closeSeatTip.
                    closeSeatTip(seatsBean.getSeatName(), seatsBean.getId() + "", seatsBean.getTargetId());
                } else if (id == R.id.link) {
                    // Puts the raw seat address on the clipboard, the same string that the QR
                    // popup encodes.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text label", seatsBean.getSeatAddress());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showShort("复制成功！");
                }

            }
        });

        // Searching runs only on this button tap, not on each keystroke.
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            searchAccount();
        });

        // The toolbar's right-hand text opens the seat creation confirmation.
        toolbarRightTv.setOnClickListener(view -> {
            createTip();
        });

        // The first load uses whatever the search box holds at this point.
        getSeatList();
    }

    // 搜索关键字由 getSeatList 从输入框读取
    private void searchAccount() {
        getSeatList();
    }

    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("\\d+");
        return pattern.matcher(str).matches();
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected String getToolbarTitleText() {
        return "坐席管理";
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected String getToolbarRightText() {
        return "新建";
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Binds the status bar only when the spacer view was found and the activity is not
        // finishing; dark icons suit the white toolbar returned by getToolbarBackground.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 100 is consumed here without reaching the base
        // class; all other results, and every non-OK result, are forwarded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    private void showUser(String userId) {
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // Looks the user up through the app-scoped UserViewModel; when no info comes back it
        // returns silently, otherwise it opens ChatFriendActivity with the UserInfo under the
        // "userInfo" extra.
        UserInfo userInfo = userViewModel.getUserInfo(userId, true);
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ChatFriendActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }

    private List<SeatsBean> beanList;

    /**
     * Reads the trimmed search text and fetches matching seats. Both the search button and the
     * reloads after create and close share this path, so they all keep the current filter.
     */
    private void getSeatList() {
        String s = etSearch.getText().toString().trim();
        HttpService.Instance().getSeatList(s, new SimpleCallback<List<SeatsBean>>() {
            @Override
            public void onUiSuccess(List<SeatsBean> stringStatusResult) {
                // Clears and refills in place so the adapter keeps its own list; a null body
                // leaves the list empty.
                adapter.getData().clear();
                if (stringStatusResult != null)
                    adapter.addData(stringStatusResult);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onUiFailure(int code, String msg) {

            }

        });
    }

    /**
     * Asks for confirmation, then calls createSeat, which takes no arguments from this screen; on
     * success the list is reloaded with the current search text.
     */
    private void createTip() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("操作提示")
                .setContent("您需要创建新的坐席吗")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(() -> {
                    HttpService.Instance().createSeat(new SimpleCallback<StatusResult>() {

                        @Override
                        public void onUiSuccess(StatusResult stringStatusResult) {
                            // A delivered response can still carry a failure flag; in that case
                            // its message is shown and no reload happens.
                            if (stringStatusResult.isSuccess()) {
                                ToastUtils.showShort("创建成功");
                                getSeatList();
                            } else
                                ToastUtils.showShort(stringStatusResult.getMessage());
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }

                    });
                });
        builder.create().show();
    }

    /**
     * Confirms by seat name, then deletes the seat on the server. The friend and conversation
     * cleanup for targetId runs only after that call reports success.
     */
    private void closeSeatTip(String seatName, String seatId, String targetId) {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("关闭坐席提示")
                .setContent("您确定关闭 " + seatName + " 坐席吗")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(() -> {
                    // seatId was built from the bean's numeric id and is parsed back to long here.
                    HttpService.Instance().deleteSeat(Long.parseLong(seatId), new SimpleCallback<StatusResult>() {
                        @Override
                        public void onUiSuccess(StatusResult stringStatusResult) {
                            if (stringStatusResult.isSuccess()) {
                                ToastUtils.showShort("坐席关闭成功");
                                // Friend removal runs asynchronously after the seat is closed;
                                // only if it succeeds is the single conversation with the target
                                // removed, otherwise a delete-failure toast is shown.
                                contactViewModel.deleteFriend(targetId).observe(SeatsActivity.this, (result) -> {
                                    if (result.isSuccess()) {
                                        Conversation conversation = new Conversation(Conversation.ConversationType.Single, targetId, 0);
                                        ChatManager.Instance().removeConversation(conversation, true);
                                    } else {
                                        ToastUtils.showShort(R.string.delete_fail);
                                    }

                                });
                                // The reload starts at once and does not wait for the friend
                                // deletion to finish.
                                getSeatList();
                            } else
                                ToastUtils.showShort(stringStatusResult.getMessage());
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }

                    });
                });
        builder.create().show();
    }

    /**
     * Input dialog prefilled with the current seat name and capped at 20 characters; position is
     * the clicked row, used to redraw only that item.
     */
    private void setSeatsDialog(SeatsBean bean, int position) {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(this);
        builder.setTitle("修改会话名称")
                .setContent(bean.getSeatName() + "")
                .setConfirmText(getString(R.string.confirm))
                .setContentLength(20)
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(Color.parseColor("#ff0000"))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(groupName -> {
                    // Empty input is rejected with a toast before any request is sent.
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showShort("请输入坐席名称");
                        return;
                    }
                    Map<String, Object> objectMap = new HashMap<>();
                    // The request body carries only the seat id and the new seatName.
                    objectMap.put("id", bean.getId());
                    objectMap.put("seatName", groupName);
                    HttpService.Instance().updateSeatInfo(objectMap, new SimpleCallback<StatusResult>() {
                        @Override
                        public void onUiSuccess(StatusResult stringStatusResult) {
                            if (stringStatusResult.isSuccess()) {
                                ToastUtils.showShort("修改成功");
                                // Only after the server accepts the name are the alias, the cached
                                // bean and the row updated, in that order; the bean must change
                                // before notifyItemChanged, because rebinding reads the name from
                                // it.
                                setFriendAlias(bean.getTargetId(), groupName);
                                bean.setSeatName(groupName);
                                adapter.notifyItemChanged(position);
                            } else {
                                ToastUtils.showShort(stringStatusResult.getMessage());
                            }
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            ToastUtils.showShort(msg + "");
                        }
                    });
                });
        builder.create().show();

    }

    /**
     * Sets the local friend alias of the seat's target to the given title; both callbacks are
     * empty, so the result is not reported and the seat rename stays in effect either way.
     */
    private void setFriendAlias(String targetId, String title) {
        ChatManager.Instance().setFriendAlias(targetId, title, new GeneralCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int errorCode) {

            }
        });
    }


    /**
     * Remark editor built on the custom seat_dialog_input_remarks layout, capped at 50 characters.
     */
    private void setRemarksDialog(SeatsBean bean) {
        String seatRemarks = bean.getSeatRemarks();
        // Turns a null remark into an empty string; otherwise "" + null would prefill the box with
        // the text "null".
        if (TextUtils.isEmpty(seatRemarks)) seatRemarks = "";
        View view = LayoutInflater.from(this).inflate(R.layout.seat_dialog_input_remarks, null, false);
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(this, view);
        builder.setTitle("")
                .setContent("" + seatRemarks)
                .setContentLength(50)
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(groupName -> {
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showShort("请输入坐席备注");
                        return;
                    }
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("id", bean.getId());
                    objectMap.put("remarks", groupName);
                    HttpService.Instance().updateSeatRemarks(objectMap, new SimpleCallback<StatusResult>() {
                        @Override
                        public void onUiSuccess(StatusResult stringStatusResult) {
                            if (stringStatusResult.isSuccess()) {
                                ToastUtils.showShort("修改成功");
                                // Only the bean is updated, with no row refresh, because
                                // SeatsAdapter does not display remarks; the next time the dialog
                                // opens it shows the new text.
                                bean.setSeatRemarks(groupName);
                            } else {
                                ToastUtils.showShort(stringStatusResult.getMessage());
                            }
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            ToastUtils.showShort(msg + "");
                        }


                    });
                });
        builder.create().show();
    }


    /**
     * Holds the most recently shown QR popup; each showQrcodePop call replaces it, and the save
     * button dismisses it through this field.
     */
    PopupWindow qrcodePop;

    private void showQrcodePop(String seatAddress) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.seats_qrcode_layout, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_qr);

        // Renders a 200 by 200 pixel QR code of the address; if encoding fails, the image view
        // gets a null bitmap.
        Bitmap bitmap = encodeAsBitmap(seatAddress, 200);

        imageView.setImageBitmap(bitmap);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int h = ViewUtil.getNavigationBarHeight(this);
        qrcodePop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - h, true);
        qrcodePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // These setters override the constructor's size, so the popup ends up MATCH_PARENT in both
        // directions.
        qrcodePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        qrcodePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        qrcodePop.setFocusable(true);
        qrcodePop.setAnimationStyle(R.style.popWinAnimBot);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        ColorDrawable dw = new ColorDrawable(0xB5000000);
        qrcodePop.setBackgroundDrawable(dw);
        View tvSave = contentView.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(v -> {
            qrcodePop.dismiss();
            // The bitmap is encoded again from the address rather than reused, and the popup
            // closes before the permission dialog appears.
            selectImg(encodeAsBitmap(seatAddress, 200));
        });
        // Anchored to the decor view at the bottom, so it slides in with the popWinAnimBot
        // animation over the whole window.
        qrcodePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    void chat(String targetId) {
        Intent intent = new Intent(this, ConversationActivity.class);
        Conversation conversation = new Conversation(Conversation.ConversationType.Single, targetId, 0);
        intent.putExtra("conversation", conversation);
        startActivity(intent);
    }

    /**
     * Encodes str as a square QR code of QRcodeWidth pixels per side, using UTF-8 and a two-module
     * quiet zone. It returns null when the writer throws.
     */
    public Bitmap encodeAsBitmap(String str, int QRcodeWidth) {
        Bitmap bitmap = null;
        QRCodeWriter writer = new QRCodeWriter();//创造一个用于生成二维码图的对象
        Map<EncodeHintType, Object> hst = new EnumMap<>(EncodeHintType.class);
        //用于设置二维码图的一些参数的
        //字符集
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        //边距
        hst.put(EncodeHintType.MARGIN, 2);

        BitMatrix result;
        try {
            result = writer.encode(str, BarcodeFormat.QR_CODE, QRcodeWidth, QRcodeWidth, hst);
        } catch (WriterException e) {
            // An input the writer cannot encode, such as text too long for any QR version, yields
            // null instead of an exception.
            return null;
        }
        // RGB_565 uses two bytes per pixel and no alpha, which is enough for black and white; a
        // width of 200 gives 40,000 pixels.
        bitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.RGB_565);
        for (int y = 0; y < result.getWidth(); y++) {
            for (int x = 0; x < result.getHeight(); x++) {
                // Each matrix cell maps to exactly one pixel: set cells become black and clear
                // cells white.
                bitmap.setPixel(y, x, result.get(y, x) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    //保存图片，图片缓存
    protected void saveQrcode(Bitmap bitmap) {
        // Writes into the public DCIM/Camera folder under external storage and creates it if
        // needed; if it cannot be created, opening the stream below throws and the failure toast
        // is shown.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file;
        // A random UUID name lets repeated saves of the same code sit side by side without
        // overwriting.
        String fileName = UUID.randomUUID().toString() + ".png";
        file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/", fileName);
        try (OutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            ToastUtils.showShort(R.string.save_success);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
            // Returns before the scan broadcast, so no scan is requested for a file that was not
            // written.
            return;
        }
        // Asks the media scanner to index the new file so that gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Kept as a field so the permission callback can dismiss the explanation dialog that selectImg
     * opened.
     */
    PermissionTip requestPermissionDialog;

    // 申请存储权限后保存二维码图片
    private void selectImg(Bitmap bitmap) {
        // Shows the explanation dialog first, then requests all-files storage access; the dialog
        // is dismissed when a result arrives, and the bitmap is saved only if no permission was
        // denied.
        requestPermissionDialog = new PermissionTip();
        requestPermissionDialog.title = "存储权限使用说明";
        requestPermissionDialog.desc = "用于保存二维码图片";
        requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        XXPermissions.with(this)   // 申请单个权限
                .permission(PermissionLists.getManageExternalStoragePermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        boolean refused = !denied.isEmpty();
                        requestPermissionDialog.dismiss();
                        if (refused) {
                            ToastUtils.showShort("权限需要全部打开才能使用哦");
                        } else {
                            saveQrcode(bitmap);
                        }
                    }
                });
    }


}
