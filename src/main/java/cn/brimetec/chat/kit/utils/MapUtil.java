/*
 * Detects three map apps by package name and starts a driving route in one of them with an
 * ACTION_VIEW intent, pinned with setPackage, whose data uses that app's own URI scheme. Each open
 * method appends an optional start point, then the destination, and calls startActivity without
 * checking installation, so the matching is...Installed check belongs before the call. Only
 * openBaiDuNavi changes coordinates, passing both points through gaoDeToBaidu. bdToGaoDe is its
 * counterpart: it subtracts the same offsets that gaoDeToBaidu adds and reverses the signs of the
 * corrections.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public  class MapUtil {

    public final static String PN_BAIDU_MAP = "com.baidu.BaiduMap";//百度地图包名
    public final static String PN_GAODE_MAP = "com.autonavi.minimap";//高德地图包名
    public final static String PN_TENCENT_MAP = "com.tencent.map";//腾讯地图包名

    public static boolean isGdMapInstalled(Context context) {
        return isInstallPackage(PN_GAODE_MAP, context);
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return isInstallPackage(PN_BAIDU_MAP, context);
    }

    public static boolean isTencentMapInstalled(Context context) {
        return isInstallPackage(PN_TENCENT_MAP, context);
    }


    // 是否安装了指定包名的app
    private static boolean isInstallPackage(String packageName, Context context) {
        return isAppInstalled(packageName, context);
    }


    //检查到手机上是否安装了指定的软件
    private static boolean isAppInstalled(String packageName, Context context) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed; the
        // exception is caught so the method falls through to false. GET_ACTIVITIES only adds
        // activity details to the result, which is never read.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // Removes the fixed offsets first, then works in polar form: z is the distance from the
        // origin and theta the angle, each nudged by a small sine or cosine term of the other
        // coordinate before converting back. The result is ordered longitude, latitude.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[]{gg_lng, gg_lat};
    }

    private static double[] gaoDeToBaidu(double gg_lng, double gg_lat) {
        double x = gg_lng, y = gg_lat;
        // Mirror of bdToGaoDe: the corrections are added instead of subtracted, and the fixed
        // offsets are added after the polar step instead of removed before it. Takes longitude
        // first and returns {longitude, latitude}.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lng, bd_lat};
    }

    public static void openGaoDeNavi(Context context,double sLat,double sLng,String sName,double dLat,double dLng,String dName) {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("amapuri://route/plan?");

        // A start latitude of exactly 0 is treated as no start point, and the start name and
        // coordinates are left out; a real start on the equator would be dropped as well.
        if(sLat != 0){
            stringBuffer.append("sname=");
            // Names are percent-encoded so that spaces, non-ASCII text or an '&' in them cannot
            // break the query string.
            stringBuffer.append(Uri.encode(sName));
            stringBuffer.append("&slat=");
            stringBuffer.append(sLat);
            stringBuffer.append("&slon=");
            stringBuffer.append(sLng);
        }

        stringBuffer.append("&dlat=").append(dLat); //这个是纬度
        stringBuffer.append("&dlon=").append(dLng); //这个是经度
        stringBuffer.append("&dname=").append(Uri.encode(dName));
        stringBuffer.append("&dev=").append("0"); // 0:表示使用高德坐标，1:那么dlat/dlon就只能是真实gps坐标。
        stringBuffer.append("&t=").append("0"); //0 : 驾车， 1 : 公交， 2 : 步行


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    public static void openTencentMap(Context context,double sLat,double sLng,String sName,double dLat,double dLng,String dName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("qqmap://map/routeplan?").
                append("type=drive").
                append("&policy=0").
                append("&referer=YOUR_TENCENT_MAP_KEY");

        if(sLat != 0){
            stringBuilder.append("&from=");
            stringBuilder.append(Uri.encode(sName));
            stringBuilder.append("&fromcoord=");
            // fromcoord and tocoord are written latitude first, separated by a comma.
            stringBuilder.append(sLat);
            stringBuilder.append(",");
            stringBuilder.append(sLng);
        }
        stringBuilder.append("&to=").
                append(Uri.encode(dName)).
                append("&tocoord=").
                append(dLat).
                append(",").
                append(dLng);


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage("com.tencent.map"); //腾讯
        intent.setData(Uri.parse(stringBuilder.toString()));
        context.startActivity(intent);
    }

    public static void openBaiDuNavi(Context context,double sLat,double sLng,String sName,double dLat,double dLng,String dName) {
        // The helper takes longitude first and returns {longitude, latitude}, so index 1 is the
        // latitude and index 0 the longitude here.
        double[] bd09_mercator = gaoDeToBaidu(dLng, dLat);
        double latitude = bd09_mercator[1];
        double longtitude = bd09_mercator[0];
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("baidumap://map/direction?mode=driving&");

        if(sLat != 0){
            double sBdMlatitude,sBdMlongtitude;
            double[]  sT = gaoDeToBaidu(sLng, sLat);
            sBdMlatitude = sT[1];
            sBdMlongtitude = sT[0];
            // Each point uses the form latlng:lat,lng|name:encoded-name, latitude first, as the
            // origin here and as the destination below.
            stringBuilder
                    .append("origin=latlng:")
                    .append(sBdMlatitude)
                    .append(",")
                    .append(sBdMlongtitude)
                    .append("|name:")
                    .append(Uri.encode(sName));
        }

        stringBuilder
                .append("&destination=latlng:")
                .append(latitude)
                .append(",")
                .append(longtitude)
                .append("|name:")
                .append(Uri.encode(dName));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage("com.baidu.BaiduMap"); //百度
        intent.setData(Uri.parse(stringBuilder.toString()));
        context.startActivity(intent);
    }
}
