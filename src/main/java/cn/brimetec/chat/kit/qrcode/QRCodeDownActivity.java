/*
 * Shows a QR code for a fixed share link and lets the user recolour it, copy the link, and save or
 * forward a snapshot of the card around it. Setup runs initViews, then beforeViews, then
 * afterViews, which binds the buttons and then draws the first code, so the views exist before
 * setQrcode writes into qrCodeImageView. codeIndex is the shared state: the change button advances
 * it, and setQrcode looks it up in colorMap to pick the colour of the code. Snapshots come from
 * drawing the clQrcode container into a bitmap and writing a PNG under Config.PHOTO_SAVE_DIR.
 * getQrcodePath returns that file's path to onActivityResult, which turns it into one image
 * message for each selected user.
 */
package cn.brimetec.chat.kit.qrcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QRCodeDownActivity extends BaseActivity {
    /**
     * Encoded into the QR code and copied as-is by the share button; nothing in this class
     * reassigns it.
     */
    private String qrCodeValue = "https://app.example/share/index.html";  // 要生成二维码的内容
    ImageView qrCodeImageView;
    View viewStatus;
    View clQrcode;
    private String logoUrl;
    private String title;
    private TextView name;
    private String groupName;
    String type;
    PermissionTip requestPermissionDialog;
    /**
     * Current colorMap key as a number from 1 to 8. It starts at 1 (black) and becomes the string
     * key through ""+codeIndex.
     */
    int codeIndex=1;
    // 颜色 ID 到 Color 的映射
    private static final Map<String, Integer> colorMap = new HashMap<>();
    static {
        // Keys are the strings "1" to "8" so that they match ""+codeIndex; looking up any other
        // key returns null.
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
     * Looks up the views and wires three buttons. It must run before setQrcode, which writes into
     * qrCodeImageView, and before any snapshot, which draws clQrcode.
     */
    protected void bindViews() {
        qrCodeImageView=findViewById(R.id.qrCodeImageView);
        viewStatus=findViewById(R.id.view_status);
        clQrcode=findViewById(R.id.clQrcode);
        findViewById(R.id.tv_save).setOnClickListener(view -> saveQrcode());
        findViewById(R.id.tv_share).setOnClickListener(view -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The share button copies only the link text, not the image; the first argument is the
            // clip's label.
            ClipData mClipData = ClipData.newPlainText("text label", qrCodeValue);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showShort("复制成功！");
        });
        findViewById(R.id.tv_change_qr).setOnClickListener(view -> {
            // Wraps after the last colour, so 8 goes back to 1 while, for example, 3 becomes 4.
            // Repeated taps therefore cycle through all eight colorMap entries.
            if(codeIndex>=8){
                codeIndex=1;
            }else{
                codeIndex++;
            }
            try {
                setQrcode(""+codeIndex);
            } catch (Exception e) {
                // An encoding failure is rethrown unchecked, so it propagates out of the click
                // listener instead of being skipped.
                throw new RuntimeException(e);
            }
        });
    }
    protected void beforeViews() {
        getIntent();
        afterViews();
    }

    /**
     * Binds the views first, then draws the code for the starting codeIndex of 1.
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
     * Snapshots the whole clQrcode container, not just the QR bitmap, so whatever the layout draws
     * around the code ends up in the PNG. The bitmap takes the view's current laid-out width and
     * height, so this must run after layout; a zero size makes createBitmap throw
     * IllegalArgumentException.
     */
    protected void saveQrcode() {
        clQrcode.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap = Bitmap.createBitmap(clQrcode.getWidth(), clQrcode.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        clQrcode.draw(canvas);
        File file = new File(Config.PHOTO_SAVE_DIR);
        if (!file.exists()) {
            // with its parents, which a fresh install doesn't have yet
            file.mkdirs();
        }
        // A random UUID name makes each save a new file rather than overwriting an earlier one.
        String filename = UUID.randomUUID().toString() + ".png";
        File fileName = new File(Config.PHOTO_SAVE_DIR, filename);
        // try-with-resources closes the stream on both paths. An exception is only printed, so in
        // that case the user sees no toast.
        try (OutputStream fos = new FileOutputStream(fileName)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            ToastUtils.showShort(R.string.save_success);
            ImageUtils.saveMedia2Album(this, fileName, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.download_qrcode_activity;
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
        return android.R.color.white;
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
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
    /**
     * Messages go out only for requestCode 12, which goSelect uses. The snapshot is written
     * whenever resultCode is RESULT_OK, before the request code is checked, and the same file path
     * is sent to every user in the "userList" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        if (resultCode == RESULT_OK) {
            path = getQrcodePath(0);
            if (requestCode == 12) {
                // The list comes from the selection screen; if the extra is missing, the loop
                // below throws on the null list.
                ArrayList<String> users = data.getStringArrayListExtra("userList");
                for (String user : users) {
                    sendMsg(path, user);
                }
            }
        }
    }

    /**
     * Opens the forward picker with type "2" under request code 12, the code that onActivityResult
     * matches when sending the snapshot.
     */
    private void goSelect() {
        Intent intent = new Intent(this, ForwardSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        intent.putExtras(bundle);
        startActivityForResult(intent, 12);
    }

    /**
     * Repeats saveQrcode's snapshot-and-write steps but returns the file's absolute path for
     * messaging, and shows the toast only when flag is 1. Because the catch only prints, the path
     * is returned even if the write threw.
     */
    protected String getQrcodePath(int flag) {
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
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (flag == 1) {
                ToastUtils.showShort(R.string.save_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName.getAbsolutePath();
    }
    /**
     * Builds an image message from the file at path, addressed to the single user with the current
     * user as sender. It then hands the message to ForwardSelectActivity through the "message"
     * extra, with shareImage set to 1, rather than sending it from this method.
     */
    private void sendMsg(String path, String user) {
        List<String> toUsers = new ArrayList<>();
        toUsers.add(user);
        ImageMessageContent imageMessageContent = new ImageMessageContent(path);
        // The thumbnail parameter is copied only when ChatManager reports a non-empty one.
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
     * Renders a 400 by 400 bitmap of qrCodeValue in the colour for code and shows it. It then
     * stores the code string under "qr_code" through KeyStoreUtil.
     */
    private void setQrcode(String code) throws Exception {
        // Unboxing the map value throws NullPointerException for any code outside "1" to "8".
        int color=colorMap.get(code);
        Bitmap qrCodeBitmap = generateQRCode(qrCodeValue, 400, 400, color);  // 二维码内容 // 尺寸
        qrCodeImageView.setImageBitmap(qrCodeBitmap);
        KeyStoreUtil.setStringValue("qr_code",code,this);
    }
    /**
     * Encodes content with ZXing into a BitMatrix of the requested size. Each set module becomes
     * color and each unset one becomes opaque white, so the resulting bitmap has no transparent
     * pixels.
     */
    private Bitmap generateQRCode(String content, int width, int height, int color) throws Exception {
        // 1. 配置参数
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 2); // 设置二维码边距

        // 2. 生成二维码
        BitMatrix bitMatrix;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            throw new Exception("生成二维码失败", e);
        }

        // 3. 将二维码转化为指定颜色、白色背景的 Bitmap
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row. With width 400, pixel (5, 2) lands at index 2 * 400 +
            // 5 = 805, which matches setPixels called with a stride equal to width.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? color : Color.WHITE;
            }
        }

        Bitmap codeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        codeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return codeBitmap;
    }

    // 将黑白二维码变为指定颜色
    private Bitmap applyColorToQRCode(Bitmap qrCodeBitmap, int color, int backgroundColor) {
        // The output bitmap has the same size as the input and is first filled entirely with
        // backgroundColor.
        Bitmap coloredBitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(coloredBitmap);
        canvas.drawColor(backgroundColor);  // 设置背景色
        // Each output RGB channel ignores the source pixel and takes a constant from color, while
        // alpha passes through unchanged. Opaque pixels, white ones included, therefore all become
        // color, and only transparent pixels let backgroundColor show through.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, Color.red(color),
                0, 0, 0, 0, Color.green(color),
                0, 0, 0, 0, Color.blue(color),
                0, 0, 0, 1, 0
        });
        Paint paint = new Paint();
        paint.setColorFilter(filter);

        canvas.drawBitmap(qrCodeBitmap, 0, 0, paint);
        return coloredBitmap;
    }
    /**
     * Shows the PermissionTip explanation, then requests the manage-external-storage permission,
     * and dismisses the dialog in the callback whatever the answer. When granted, type 1 saves the
     * snapshot, and any other type writes it and opens the forward screen addressed to the empty
     * string.
     */
    private void selectImg(int type) {
        requestPermissionDialog = new PermissionTip();
        requestPermissionDialog.title = "存储权限使用说明";
        requestPermissionDialog.desc = "用于保存二维码图片";
        requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        XXPermissions.with(QRCodeDownActivity.this).permission(PermissionLists.getManageExternalStoragePermission()).request(new OnPermissionCallback() {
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
                    sendMsg(logoPath, "");
                }
            }
        });
    }
}
