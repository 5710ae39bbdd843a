/*
 * Static helpers with no shared state: clamping numbers, converting between dp, sp and pixels from
 * display metrics, password rules, the app label lookup, starting DownloadFileService for album
 * files not already queued, numeric comparison of dotted version strings, timestamps some days or
 * hours back, page counting and rounded view backgrounds. calculateTotalPages gives the page count
 * for UserCreditInfoSingle's requests of 100 ids.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.kit.album.AlbumPicBean;

import com.blankj.utilcode.util.ToastUtils;

import java.time.LocalDateTime;
import java.time.ZoneId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * max is applied after min, so when min > max the result is max: clamp(5, 10, 3) gives
     * max(5,10)=10, then min(10,3)=3.
     */
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static long clamp(long value, long min, long max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }


    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spVal) {
        // scaledDensity also includes the user's font size setting.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }


    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    public static int phoneWid(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Needs at least one digit plus either a letter or a listed special character, with no length
     * check: "12345a" passes, while "123456" and "abc!" fail; a null argument throws.
     */
    public static boolean password(String newPwd) {
        // 检查密码是否包含至少一个数字
        boolean containsNumber = newPwd.matches(".*\\d.*");
        // 如果不包含数字，直接返回false
        if (!containsNumber) {
            return false;
        }

        // 检查密码是否包含至少一个字母
        boolean containsLetter = newPwd.matches(".*[A-Za-z].*");

        // 检查密码是否包含至少一个特殊字符
        String regexPattern = ".*[!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?].*";
        boolean containsSpecial = newPwd.matches(regexPattern);

        // 只有当包含字母或特殊字符时才返回true
        return containsLetter || containsSpecial;
    }
    /**
     * True when four ascending or descending consecutive digits appear anywhere: "ab4567x" and
     * "9876" match, while "1357" does not.
     */
    public static boolean lxNumber(String newPwd) {
        String regexPattern = ".*(0123|1234|2345|3456|4567|5678|6789|9876|8765|7654|6543|5432|4321|3210).*";
        return newPwd.matches(regexPattern);
    }
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
    /**
     * Files whose id matches an entry in DownloadFileService.allList are dropped and their titles
     * are joined with commas for a toast. The rest go to the service as a serializable list under
     * "file"; a null or empty list, or nothing left after filtering, starts nothing.
     */
    public static void goDownloadFile(List<AlbumPicBean> list,Context context){
        if(null==list || list.size()==0){
            return;
        }
        List<AlbumPicBean> uiDownList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        if(DownloadFileService.allList.size()>0){
            for (int i = 0; i < list.size(); i++) {
                // 已在下载队列中的文件只记录标题，不重复下载
                boolean alreadyQueued = false;
                for (AlbumPicBean allBean : DownloadFileService.allList) {
                    if(allBean.getId() == list.get(i).getId()){
                        alreadyQueued = true;
                        // The first title is added without a leading comma.
                        if(TextUtils.isEmpty(sb.toString())){
                            sb.append(allBean.getHyAlbumTitle());
                        }else{
                            sb.append(",").append(allBean.getHyAlbumTitle());
                        }
                    }
                }
                if(!alreadyQueued){
                    uiDownList.add(list.get(i));
                }
            }
        }else{
            uiDownList.addAll(list);
        }
        if(!TextUtils.isEmpty(sb.toString())){
            ToastUtils.showShort("已过滤重发下载文件："+sb.toString());
        }
        if(uiDownList.size()==0){
            return;
        }
        Intent downIntemt = new Intent(context, DownloadFileService.class);
        Bundle downBundel = new Bundle();
        downBundel.putSerializable("file", (Serializable) uiDownList);

        downIntemt.putExtras(downBundel);
        context.startService(downIntemt);
    }
    /**
     * Returns true only when version1 is strictly lower. Each dot-separated segment is read as an
     * integer, other characters are ignored and a missing segment counts as 0: "1.2" against
     * "1.10" compares 2 < 10 and gives true, while "1.0" against "1" gives false.
     */
    public static boolean compareVersion(String version1, String version2) {
        int len1 = version1.length();
        int len2 = version2.length();
        int i = 0, j = 0;
        int num1 = 0, num2 = 0;

        // 遍历两个版本号直到两者都结束
        while (i < len1 || j < len2) {
            // 计算第一个版本号的当前数字
            num1 = 0;
            while (i < len1) {
                char ch1 = version1.charAt(i++);
                if (ch1 >= '0' && ch1 <= '9') {
                    num1 = num1 * 10 + (ch1 - '0');
                } else if (ch1 == '.') {
                    break;
                }
            }

            // 计算第二个版本号的当前数字
            num2 = 0;
            while (j < len2) {
                char ch2 = version2.charAt(j++);
                if (ch2 >= '0' && ch2 <= '9') {
                    num2 = num2 * 10 + (ch2 - '0');
                } else if (ch2 == '.') {
                    break;
                }
            }

            // 比较当前数字的大小
            if (num1 < num2) {
                return true; // version1 < version2
            } else if (num1 > num2) {
                return false; // version1 > version2
            }
        }

        // 所有数字都相等
        return false; // version1 == version2
    }
    /**
     * 获取指定天数前的时间戳
     */
    public static long getOneDayAgoTimestamp(int time){
        // Days are subtracted on the local clock, then converted with the system zone, so across a
        // daylight saving change one day may not equal 24 hours.
        return LocalDateTime.now().minusDays(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
    /**
     * 获取指定小时数前的时间戳
     */
    public static long get12HourAgoTimestamp(int time){
        // Hours are also subtracted on the local clock before conversion with the system zone.
        return LocalDateTime.now().minusHours(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
    public static int calculateTotalPages(int totalItems, int pageSize) {
        if (pageSize <= 0) {
            throw new IllegalArgumentException("页大小必须大于0");
        }
        if (totalItems <= 0) {
            return 0;
        }
        // Ceiling division: 250 items with pageSize 100 gives (250 + 99) / 100 = 3, and 200 gives
        // 2.
        return (totalItems + pageSize - 1) / pageSize;
    }

    /**
     * Each call builds a new drawable that replaces the view's background; cornerRadius is in
     * pixels.
     */
    public static void setRoundedBackground(View view, int color, float cornerRadius) {
        // 创建 GradientDrawable 来设置圆角效果
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius); // 设置圆角半径
        drawable.setColor(color);               // 直接设置颜色

        // 设置背景
        view.setBackground(drawable);
    }
}
