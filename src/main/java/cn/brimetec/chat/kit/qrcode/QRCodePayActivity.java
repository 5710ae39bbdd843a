/*
 * Shows a payment QR code built from the "url" intent extra, together with the price and order
 * number, on a background picked by whether the "payType" extra is "weixin". Setup runs initViews,
 * then beforeViews, then afterViews, then bindViews, which reads every extra before setQrcode
 * encodes the url. The code is drawn in the colorMap colour for codeIndex 1 over transparent
 * pixels, so the clQrcode background image shows through it. Snapshots of clQrcode are written as
 * PNGs under Config.PHOTO_SAVE_DIR. A failed write is detected, its partial file is deleted and
 * getQrcodePath returns null, which onActivityResult and selectImg both check before sending.
 */
package cn.brimetec.chat.kit.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.forward.ForwardSelectActivity;
import cn.brimetec.chat.kit.third.utils.ImageUtils;
import cn.brimetec.chat.kit.utils.KeyStoreUtil;
import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QRCodePayActivity extends BaseActivity {
    /**
     * Stays empty until bindViews replaces it with the "url" extra; if that extra is missing, the
     * value is null when encoding starts.
     */
    private String qrCodeValue = "";  // 要生成二维码的内容
    ImageView qrCodeImageView;
    View viewStatus;
    View clQrcode;
    private TextView name;
    private TextView tvTip;
    private String groupName;
    String type;
    PermissionTip requestPermissionDialog;
    /**
     * Nothing in this class changes it, so the code is always drawn with key "1", which is black.
     */
    int codeIndex=1;
    // 颜色 ID 到 Color 的映射
    private static final Map<String, Integer> colorMap = new HashMap<>();
    static {
        colorMap.put("1", Color.BLACK);       // 默认黑色
        colorMap.put("2", Color.RED);         // 红色
        colorMap.put("3", Color.GREEN);       // 绿色
        colorMap.put("4", Color.BLUE);        // 蓝色
        colorMap.put("5", Color.YELLOW);      // 黄色
        colorMap.put("6", Color.parseColor("#FF6200EE")); // 紫色
        colorMap.put("7", Color.parseColor("#FFFFC0CB")); // 粉色
        colorMap.put("8", Color.parseColor("#FFFFA500")); // 橙色
    }
    /**
     * Reads the url, price, orderNo and payType extras and applies them to the views and the
     * toolbar title.
     */
    protected void bindViews() {
        qrCodeImageView=findViewById(R.id.qrCodeImageView);
        viewStatus=findViewById(R.id.view_status);
        clQrcode=findViewById(R.id.clQrcode);
        name = findViewById(R.id.tv_price);
        tvTip = findViewById(R.id.tv_tip);
        qrCodeValue=getIntent().getStringExtra("url");
        // A missing price or orderNo extra appears on screen as the text "null", because string
        // concatenation turns null into that word.
        name.setText("￥ "+getIntent().getStringExtra("price"));
        tvTip.setText(""+getIntent().getStringExtra("orderNo"));
        type = getIntent().getStringExtra("payType");
        mTvToolbarTitle.setTextSize(16f);
        // payType must be present: equals is called on it, so a null extra throws
        // NullPointerException. Any value other than "weixin" takes the second branch.
        if(type.equals("weixin")){
            mTvToolbarTitle.setText("微信二维码支付");
            clQrcode.setBackgroundResource(R.mipmap.vip_weixin_bg);
        }else{
            mTvToolbarTitle.setText("支付宝二维码支付");
            clQrcode.setBackgroundResource(R.mipmap.vip_zfb_pay_bg);
        }
    }
    protected void beforeViews() {
        getIntent();
        afterViews();
    }

    /**
     * bindViews must run first, so that qrCodeValue already holds the url when it is encoded.
     */
    protected void afterViews() {
        bindViews();
        try {
            setQrcode(""+codeIndex);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Snapshots clQrcode, including its background image, at its current laid-out size. It
     * therefore needs a completed layout, because a zero width or height makes createBitmap throw.
     */
    protected void saveQrcode() {
        clQrcode.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap = Bitmap.createBitmap(clQrcode.getWidth(), clQrcode.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        clQrcode.draw(canvas);
        File file = new File(Config.PHOTO_SAVE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filename = UUID.randomUUID().toString() + ".png";
        File fileName = new File(Config.PHOTO_SAVE_DIR, filename);
        // Failures are printed and reported to the user, and the success toast is skipped.
        try (OutputStream fos = new FileOutputStream(fileName)) {
            // compress reports failure by returning false rather than throwing, so that result is
            // turned into an IOException to reach the catch and skip the success toast.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("compress failed");
            }
            ToastUtils.showShort(R.string.save_success);
            ImageUtils.saveMedia2Album(this, fileName, true);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_qrcode_pay;
    }

    @Override
    protected void initViews() {
        beforeViews();
    }

    @Override
    protected String getToolbarTitleText() {
        return "邀请下载";
    }
    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }
    @Override
    protected int getToolbarBackground() {
        return android.R.color.transparent;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets the window's status bar colour from a resource before ImmersionBar applies
        // full-screen mode with dark status-bar text.
        setStatusBarColor(R.color.gray5);
        ImmersionBar.with(this)
                .fullScreen(true)             // 开启沉浸式全面模式
                .statusBarDarkFont(true, 1.0f)  // 设置状态栏字体颜色为深色（黑色）
                .navigationBarColor(R.color.transparent)  // 设置导航栏背景色
                .init();
    }
    /**
     * Takes a colour resource id, not a colour value, and resolves it through ContextCompat.
     */
    protected void setStatusBarColor(int colorResId) {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, colorResId));
    }
    /**
     * Sends only for request code 12, and only when a snapshot path exists. The same file is then
     * sent to every user in the "userList" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        if (resultCode == RESULT_OK) {
            path = getQrcodePath(0);
            // path is null when the write failed, and in that case nothing is sent even though the
            // picker returned OK.
            if (requestCode == 12 && path != null) {
                ArrayList<String> users = data.getStringArrayListExtra("userList");
                for (String user : users) {
                    sendMsg(path, user);
                }
            }
        }
    }

    /**
     * Opens the forward picker with type "2" under request code 12, the code onActivityResult
     * matches.
     */
    private void goSelect() {
        Intent intent = new Intent(this, ForwardSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        intent.putExtras(bundle);
        startActivityForResult(intent, 12);
    }

    /**
     * Only flag 1 shows the toast. Returns null if the write failed.
     */
    protected String getQrcodePath(int flag) {
        // Draws clQrcode at its current laid-out size into a bitmap and writes it as a PNG with a
        // random UUID name, so repeated calls never overwrite one another.
        clQrcode.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap = Bitmap.createBitmap(clQrcode.getWidth(), clQrcode.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        clQrcode.draw(canvas);
        File file = new File(Config.PHOTO_SAVE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filename = UUID.randomUUID().toString() + ".png";
        File fileName = new File(Config.PHOTO_SAVE_DIR, filename);
        if (!file.exists()) {
            file.mkdir();
        }
        try (OutputStream fos = new FileOutputStream(fileName)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("compress failed");
            }
            if (flag == 1) {
                ToastUtils.showShort(R.string.save_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the partly written file, so a failed snapshot leaves no file behind in the
            // folder.
            fileName.delete();
            return null;
        }
        return fileName.getAbsolutePath();
    }
    /**
     * Wraps the file at path in an image message for one recipient, sent by the current user, and
     * passes it to ForwardSelectActivity with shareImage set to 1.
     */
    private void sendMsg(String path, String user) {
        List<String> toUsers = new ArrayList<>();
        toUsers.add(user);
        ImageMessageContent imageMessageContent = new ImageMessageContent(path);
        if (!TextUtils.isEmpty(ChatManager.Instance().getImageThumbPara())) {
            imageMessageContent.setThumbPara(ChatManager.Instance().getImageThumbPara());
        }
        Message msg = new Message();
        msg.content = imageMessageContent;
        msg.toUsers = toUsers.toArray(new String[]{});
        msg.sender = ChatManager.Instance().getUserId();
        Intent intent = new Intent(this, ForwardSelectActivity.class);
        intent.putExtra("message", msg);
        intent.putExtra("shareImage", 1);
        startActivity(intent);
    }
    /**
     * Renders a 650 by 650 code of the url in the colour for code, shows it, and stores the code
     * under "qr_code".
     */
    private void setQrcode(String code) throws Exception {
        int color=colorMap.get(code);
        Bitmap qrCodeBitmap = generateQRCode(qrCodeValue, 650, 650, color);  // 二维码内容 // 尺寸
        qrCodeImageView.setImageBitmap(qrCodeBitmap);
        KeyStoreUtil.setStringValue("qr_code",code,this);
    }
    private Bitmap generateQRCode(String content, int width, int height, int color) throws Exception {
        // 1. 配置参数
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // ZXing counts this margin in modules, so the quiet zone here is one module wide.
        hints.put(EncodeHintType.MARGIN, 1); // 设置二维码边距

        // 2. 生成二维码
        BitMatrix bitMatrix;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // An empty url makes ZXing throw IllegalArgumentException, which is not a
            // WriterException and so passes through unwrapped.
            bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            throw new Exception("生成二维码失败", e);
        }

        // 3. 将二维码转化为指定颜色、透明背景的 Bitmap
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row. With width 650, pixel (10, 3) sits at 3 * 650 + 10 =
            // 1960.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? color : Color.TRANSPARENT;
            }
        }

        Bitmap codeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        codeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return codeBitmap;
    }

    /**
     * Shows the storage explanation, requests the manage-external-storage permission and dismisses
     * the dialog in the callback. When granted, type 1 saves the snapshot, and any other type
     * writes one and forwards it only when getQrcodePath returned a path.
     */
    private void selectImg(int type) {
        requestPermissionDialog = new PermissionTip();
        requestPermissionDialog.title = "存储权限使用说明";
        requestPermissionDialog.desc = "用于保存二维码图片";
        requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        XXPermissions.with(QRCodePayActivity.this).permission(PermissionLists.getManageExternalStoragePermission()).request(new OnPermissionCallback() {
            @Override
            public void onResult(List<IPermission> granted, List<IPermission> denied) {
                // Counts as granted only when the denied list is empty.
                boolean allGranted = denied.isEmpty();
                requestPermissionDialog.dismiss();
                if (!allGranted) {
                    //权限被拒绝
                    ToastUtils.showShort("权限需要全部打开才能使用哦");
                    return;
                }
                if(type==1){
                    saveQrcode();
                }else{
                    String logoPath = getQrcodePath(0);
                    if (logoPath != null) {
                        sendMsg(logoPath, "");
                    }
                }
            }
        });
    }
}
