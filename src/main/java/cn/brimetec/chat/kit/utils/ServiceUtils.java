/*
 * Answers whether a service class is running. isServiceRunning looks for an exact class-name match
 * in ActivityManager.getRunningServices. isServiceRunningEx does the same and then checks whether
 * the current process's name contains the class name. Both return false for a null context or
 * class, a missing ActivityManager, or no match. The Ex variant also turns any exception into
 * false.
 */
package cn.brimetec.chat.kit.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    /**
     * 检查指定的Service是否正在运行
     * @param context 上下文
     * @param serviceClass 要检查的Service类
     * @return true 表示正在运行，false 表示未运行
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        if (context == null || serviceClass == null) {
            return false;
        }

        // 获取ActivityManager
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        // 获取所有运行中的服务（Android 8.0及以上版本，此方法已被废弃，但仍可用于判断当前应用的服务）
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

        if (services == null || services.isEmpty()) {
            return false;
        }

        // 遍历正在运行的服务
        String serviceClassName = serviceClass.getName();
        for (ActivityManager.RunningServiceInfo serviceInfo : services) {
            // Only the class name is compared; the component's package name is not checked.
            if (serviceInfo.service.getClassName().equals(serviceClassName)) {
                // 找到了目标服务
                return true;
            }
        }

        return false;
    }

    /**
     * 扩展方法：检查Service是否正在运行，服务列表中未找到时再通过进程信息判断
     * @param context 上下文
     * @param serviceClass 要检查的Service类
     * @return true 表示正在运行，false 表示未运行
     */
    public static boolean isServiceRunningEx(Context context, Class<?> serviceClass) {
        if (context == null || serviceClass == null) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        String serviceClassName = serviceClass.getName();

        try {
            // 首先检查当前应用的服务
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo serviceInfo : services) {
                if (serviceClassName.equals(serviceInfo.service.getClassName())) {
                    return true;
                }
            }

            // 检查当前进程名是否包含服务类名
            return isServiceRunningByProcess(context, serviceClassName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 通过进程信息检查服务（备用方法）
     */
    private static boolean isServiceRunningByProcess(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }

        // Only the entry for this process's own pid is considered, and a match needs the full
        // class name inside the process name; "com.app:push" does not contain
        // "com.app.PushService", so that pair gives false.
        int currentPid = android.os.Process.myPid();
        String currentPackageName = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == currentPid && process.processName != null) {
                // 检查进程名是否包含服务类名（简化判断）
                if (process.processName.contains(serviceClassName)) {
                    return true;
                }
            }
        }

        return false;
    }
}
