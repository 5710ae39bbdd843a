/*
 * Shows the signed-in user's profile (avatar, nickname, account, gender, address) and lets the
 * user change each field. Every change goes through UserViewModel, either modifyMyInfo or
 * updateUserPortrait, while a loading dialog is shown. On success the screen reloads the user
 * through getUserInfo, which also runs on every onResume. A background thread parses a city JSON
 * asset into provinceBeans and options2Items, and the address row needs both before it opens the
 * picker. The avatar flow runs in order: media permissions, the picture picker, thumbnail
 * generation, then upload.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import cn.brimetec.chat.app.widget.MLoadingDialog;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.bean.ProvinceBean;
import cn.brimetec.chat.kit.common.OperateResult;
import cn.brimetec.chat.kit.qrcode.QRCodeActivity;
import cn.brimetec.chat.kit.third.utils.ImageUtils;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.PicSelectUtil;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.brimetec.chat.kit.widget.SelectOptionsUtil;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityEditInfoBinding;
import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;
import cn.wildfirechat.model.UserInfo;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.lqr.imagepicker.bean.ImageItem;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditInfoActivity extends BaseActivity {

    ActivityEditInfoBinding binding;
    private UserViewModel userViewModel;
    /**
     * Latest result of getUserInfo and may be null, because that method assigns whatever the view
     * model returns; the nickname and account row handlers read it directly.
     */
    private UserInfo userInfo;
    /**
     * onActivityResult compares against this code before reading a returned image list.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    PermissionTip requestPermissionDialog;
    /**
     * Written by the worker thread in getCityData and stays null until parsing succeeds; the
     * address row handler checks it before opening the picker.
     */
    private List<ProvinceBean> provinceBeans;
    private OptionsPickerView commonIntPicker;
    /**
     * City names grouped per province, in the same index order as provinceBeans; filled by
     * initJsonData1 and handed to the city picker.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        // The binding is created here as a side effect, and the method returns 0. getContentView
        // returns binding.getRoot(), so it depends on this method having run first.
        binding=ActivityEditInfoBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the screen resumes, so the labels show current data after
        // returning from the account, QR code or picker screens.
        getUserInfo();
    }

    @Override
    protected void initViews() {
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        binding.rl1.setOnClickListener(v -> {
            // The explanation dialog is shown before the permission request starts and is
            // dismissed in the result callback whether or not permissions were granted.
            requestPermissionDialog = new PermissionTip();
            requestPermissionDialog.title = "相册、存储权限使用说明";
            requestPermissionDialog.desc = "用于添加或修改头像场景";
            requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");

            XXPermissions.with(this)
                    .permission(PermissionLists.getReadMediaVideoPermission())
                    .permission(PermissionLists.getReadMediaImagesPermission())
                    .permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onResult(List<IPermission> granted, List<IPermission> denied) {
                            requestPermissionDialog.dismiss();
                            // A single denied permission is enough to block the picker; only a
                            // fully granted request reaches selectPic.
                            if (!denied.isEmpty()) {
                                ToastUtils.showShort("权限需要全部打开才能使用哦");
                            } else {
                                selectPic(1);
                            }
                        }
                    });
        });
        binding.rl2.setOnClickListener(v -> {
            changeNickNameDialog(userInfo.displayName);
        });
        binding.rl4.setOnClickListener(v -> showMyQRCode());
        binding.rl5.setOnClickListener(v -> {
            selectSex();
        });
        binding.rl3.setOnClickListener(v -> {
            ChangeAccountActivity.launch(this, userInfo);
        });
        binding.rl6.setOnClickListener(v -> {
            // Taps on the address row do nothing until the background parse has filled both
            // provinceBeans and options2Items, for example right after the screen opens.
            if (provinceBeans != null && provinceBeans.size() > 0) {
                if(options2Items.size()>0){
                    selectCity();
                }
            }

        });
        // getCityData only starts a thread and returns, so this catch covers thread creation
        // alone; parse failures happen later on the worker thread.
        try {
            getCityData();
        } catch (Exception e) {
            System.out.println("异常：" + e.getMessage());
        }


    }


    private void selectPic(int selectType) {
        PicSelectUtil instance = PicSelectUtil.getInstance();
        // Requests images only; the callback uses just the first entry of the returned list.
        instance.SelectPicView(EditInfoActivity.this, SelectMimeType.ofImage(), 2, selectType, false, false, true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (null == result || result.isEmpty()) {
                            ToastUtils.showShort("更新头像失败: 选取文件失败 ");
                            return;
                        }

                        LocalMedia localMedia = result.get(0);
                        if (null == localMedia) {
                            ToastUtils.showShort("更新头像失败: 选取文件失败 ");
                            return;
                        }
                        // Picks the upload source by preference: the cropped path first, then the
                        // compressed path, then the real path. For example, with no crop path and
                        // an empty compress path, the real path is used.
                        String orgPath = localMedia.getCutPath();
                        if (TextUtils.isEmpty(orgPath)) {
                            orgPath = localMedia.getCompressPath();
                            if (TextUtils.isEmpty(orgPath)) {
                                orgPath = localMedia.getRealPath();
                            }
                        }

                        // The thumbnail file, not the original image, is what changeHead uploads;
                        // a null result aborts with a toast.
                        File mImgFile = ImageUtils.genThumbImgFile(orgPath);
                        if (null == mImgFile) {
                            ToastUtils.showShort("更新头像失败: 生成缩略图失败");
                            return;
                        }
                        String path = mImgFile.getAbsolutePath();
                        changeHead(path);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void getCityData() {
        // The asset is read and parsed off the main thread, and the results land in fields that
        // the address row handler reads later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("读取文件");
                // 获取assets目录下的ChinaCitys.json字符串
                String json = readAssetsFile("ChinaCitys.json");
                LogUtils.e("结束读取");

                if (!TextUtils.isEmpty(json)) {
                    try {
                        // fastjson maps the whole array into ProvinceBean objects; an empty or
                        // unparsable list leads to the failure toast instead of building
                        // options2Items.
                        provinceBeans = JSON.parseArray(json, ProvinceBean.class);
                        LogUtils.e("数组转换");
                        if (provinceBeans != null && provinceBeans.size() > 0) {
                            initJsonData1();
                        } else {
                            ToastUtils.showShort("地址解析失败");
                        }
                    } catch (Exception e) {
                        // Parse errors are rethrown on the worker thread, outside the try block in
                        // initViews.
                        throw new RuntimeException(e);
                    }
                }
            }
        }).start();
    }

    private void getUserInfo() {
        // Passes true as the second argument, whereas showMyQRCode passes false for the same
        // lookup.
        UserInfo selfInfo = userViewModel.getUserInfo(userViewModel.getUserId(), true);
        // Assigned even when null; the labels are refreshed only when a user object came back.
        userInfo = selfInfo;
        if (userInfo != null) {
            updateUserInfo(userInfo);
        }
    }

    private void updateUserInfo(UserInfo userInfo) {
        Glide.with(this)
                .load(userInfo.portrait)
                .error(R.mipmap.avatar_def)
                .into(binding.avatar);
        binding.tvName.setText(userInfo.displayName);
        binding.tvAccount.setText(userInfo.name);
        // An empty address leaves the label with whatever text it already had.
        if(!TextUtils.isEmpty(userInfo.address)){
            binding.tvAddress.setText(userInfo.address);
        }
        // Gender codes map 0 to secret, 1 to male and 2 to female; any other value leaves the
        // label unchanged. selectSex sends codes with the same mapping.
        if(userInfo.gender == 0){
            binding.tvSex.setText("保密");
        }else if(userInfo.gender == 1){
            binding.tvSex.setText("男");
        }else if(userInfo.gender == 2){
            binding.tvSex.setText("女");
        }
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.person_info);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips status bar setup when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this).statusBarView(binding.viewStatus).statusBarDarkFont(true, 0.2f).init();
    }

    private void changeMyName(String name) {
        // This show/observe/cancel pattern is shared by changeSex and changeCity: every loading
        // dialog is cancelled on any result, and only a success triggers getUserInfo to refresh
        // the labels.
        MLoadingDialog.show(this, getString(R.string.change_loading));
        // Sends a single-entry list, so only the display name is modified by this request.
        ModifyMyInfoEntry entry = new ModifyMyInfoEntry(ModifyMyInfoType.Modify_DisplayName, name);
        userViewModel.modifyMyInfo(Collections.singletonList(entry)).observe(this, new Observer<OperateResult<Boolean>>() {
            @Override
            public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (booleanOperateResult.isSuccess()) {
                    getUserInfo();
                    ToastUtils.showShort(getString(R.string.modify_success));
                } else {
                    ToastUtils.showShort(getString(R.string.modify_fail));
                }
            }
        });
    }

    private void changeSex(int sex) {
        MLoadingDialog.show(this, getString(R.string.change_loading));
        // The gender code is sent as its decimal string, for example 2 becomes "2".
        ModifyMyInfoEntry entry = new ModifyMyInfoEntry(ModifyMyInfoType.Modify_Gender, sex + "");
        userViewModel.modifyMyInfo(Collections.singletonList(entry)).observe(this, new Observer<OperateResult<Boolean>>() {
            @Override
            public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (booleanOperateResult.isSuccess()) {
                    getUserInfo();
                    ToastUtils.showShort(getString(R.string.modify_success));
                } else {
                    ToastUtils.showShort(getString(R.string.modify_fail));
                }
            }
        });
    }

    private void changeCity(String city) {
        MLoadingDialog.show(this, getString(R.string.change_loading));
        // The address is sent exactly as the city picker returned it.
        ModifyMyInfoEntry entry = new ModifyMyInfoEntry(ModifyMyInfoType.Modify_Address, city);
        userViewModel.modifyMyInfo(Collections.singletonList(entry)).observe(this, new Observer<OperateResult<Boolean>>() {
            @Override
            public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (booleanOperateResult.isSuccess()) {
                    getUserInfo();
                    ToastUtils.showShort(getString(R.string.modify_success));
                } else {
                    ToastUtils.showShort(getString(R.string.modify_fail));
                }
            }
        });
    }

    private void changeHead(String path) {
        MLoadingDialog.show(this, "更新中...");
        // Uploads from the local thumbnail path; on failure the toast includes the returned error
        // code.
        userViewModel.updateUserPortrait(path).observe(this, result -> {
            MLoadingDialog.cancelAllLoadingDialog();
            if (result.isSuccess()) {
                ToastUtils.showShort("更新头像成功");
                getUserInfo();
            } else {
                ToastUtils.showShort("更新头像失败: " + result.getErrorCode());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择结果回调
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            ArrayList<ImageItem> images =
                    (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images == null || images.isEmpty()) {
                ToastUtils.showShort("更新头像失败: 选取文件失败 ");
                return;
            }
            ImageItem img = images.get(0);
            File mImgFile = ImageUtils.genThumbImgFile(img.path);
            if (mImgFile == null) {
                ToastUtils.showShort("更新头像失败: 生成缩略图失败");
                return;
            }
            changeHead(mImgFile.getAbsolutePath());
        }
    }

    private void changeNickNameDialog(String nickname) {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(this);

        // The input is limited to 15 characters, and the dialog starts prefilled with the current
        // nickname.
        builder.setTitle(getString(R.string.change_nickname))
                .setContent(nickname + "")
                .setConfirmText(getString(R.string.confirm))
                .setContentLength(15)
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(Color.parseColor("#ff0000"))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(content -> {
                    // Empty input only shows a toast; no modify request is sent.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort("请输入昵称");
                    } else {
                        changeMyName(content);
                    }
                });
        builder.create().show();
    }

    void showMyQRCode() {
        UserInfo userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), false);
        String myQRCode = "wildfirechat://user/" + userInfo.uid;
        Intent intent = QRCodeActivity.buildQRCodeIntent(this, "我的二维码", userInfo.portrait, myQRCode, userInfo.displayName, "1");
        startActivity(intent);
    }

    void selectSex() {
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        list.add("保密");
        SelectOptionsUtil.getInstance().showCommonStrPicker(this, list, "", "选择性别", new SelectOptionsUtil.CommonStrListener() {
            @Override
            public void onCommonStrClick(String currentStr, int index) {
                // Converts the picker index to a gender code: index 0 (male) becomes 1, index 1
                // (female) becomes 2, and index 2 (secret) becomes 0.
                if (index >= 2) {
                    changeSex(0);
                } else {
                    changeSex(index + 1);
                }
            }
        });
    }

    /**
     * Joins the asset's lines with no separators between them and returns null if opening or
     * reading fails.
     */
    public String getCity(String fileName) {
        try {
            InputStreamReader is = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader reader = new BufferedReader(is);
            String line;
            String result = "";
            while ((line = reader.readLine()) != null) result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 读取Assets中的文件
    public String readAssetsFile(String fileName) {
        String json = null;
        try {
            // 打开fileName文件
            InputStream inputStream = getAssets().open(fileName);
            // Sizes the buffer from available() and fills it with one read call before decoding
            // the bytes as UTF-8; an IOException yields null.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }


    public ArrayList<ArrayList<String>> initJsonData1() {


        // Clearing first means a repeated parse replaces the city lists instead of appending
        // duplicates after the existing provinces.
        options2Items.clear();
        //遍历省份
        for (int i = 0; i < this.provinceBeans.size(); i++) {
            //该省的城市列表（第二级）
            ArrayList<String> cityList = new ArrayList<>();
            //该省各城市的地区列表
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
            //遍历该省份的所有城市
            for (int c = 0; c < provinceBeans.get(i).getCitys().size(); c++) {
                String cityName = provinceBeans.get(i).getCitys().get(c).getCity();
                //添加城市
                cityList.add(cityName);

                //该城市的所有地区列表
                ArrayList<String> city_AreaList = new ArrayList<>();

                /*添加地区*/

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (provinceBeans.get(i).getCitys().get(c).getAreas() == null || provinceBeans.get(i).getCitys().get(c).getAreas().size() == 0) {
                    city_AreaList.add("");
                } else {

                    for (int d = 0; d < provinceBeans.get(i).getCitys().get(c).getAreas().size(); d++) {
                        //该城市对应地区所有数据
                        String AreaName = provinceBeans.get(i).getCitys().get(c).getAreas().get(d).getArea();

                        city_AreaList.add(AreaName);
                    }
                }

                //添加该省所有地区数据
                province_AreaList.add(city_AreaList);
            }

            /*添加城市数据*/
            options2Items.add(cityList);
        }
        // Returns the same field instance that selectCity passes to the picker.
        return options2Items;

    }

    void selectCity() {
        // The picker receives the province objects and the city-name lists; the selected string is
        // handled by the listener below.
        SelectOptionsUtil.getInstance().showCityPicker(this, provinceBeans, options2Items, "", "选择城市", new SelectOptionsUtil.CommonStrListener() {
            @Override
            public void onCommonStrClick(String currentStr, int index) {
                // The label shows the choice before the server answers; a later successful reload
                // replaces it with the stored address, and a failure leaves the chosen text
                // displayed.
                binding.tvAddress.setText(currentStr);
                changeCity(currentStr);
            }
        });
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }
}
