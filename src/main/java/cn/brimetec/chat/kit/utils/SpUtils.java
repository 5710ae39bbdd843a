/*
 * Wraps SharedPreferences access. Calls without a file name use the private file "UserInfo", and
 * the overloads that take a file name use that file instead. save chooses the typed putter by the
 * value's runtime type and writes synchronously with commit; values of other types, including
 * null, are not stored. getInstance lazily creates one shared instance, but the constructor is
 * public, and userid lives only in memory on each instance and is never persisted.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtils {
    public static SharedPreferences sp;
    public SpUtils(){}
    private static SpUtils instance;
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    private String userid;

    //保存用户信息名称
    private String fileName = "UserInfo";

    /**
     * synchronized ensures that concurrent first calls create only one shared instance.
     */
    public static synchronized SpUtils getInstance() {
        if (instance==null){
            instance=new SpUtils();
        }
        return instance;
    }

    /**
     * 保存数据到默认文件中
     */
    public void save(Context context, String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if(object instanceof String){
            sharedPreferences.edit().putString(key, (String)object).commit();
        }else if(object instanceof Integer){
            sharedPreferences.edit().putInt(key, ((Integer)object).intValue()).commit();
        }else if(object instanceof Float){
            sharedPreferences.edit().putFloat(key, ((Float)object).floatValue()).commit();
        }else if(object instanceof Boolean){
            sharedPreferences.edit().putBoolean(key, ((Boolean)object).booleanValue()).commit();
        }else if(object instanceof Long){
            sharedPreferences.edit().putLong(key, ((Long)object).longValue()).commit();
        }
    }


    /**
     * The fileName parameter shadows the field, so values go to the named file; only String,
     * Integer and Boolean are stored here, so Float and Long values are not written.
     */
    public void save(Context activity, String fileName, String key1, Object object){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if(object instanceof String){
            sharedPreferences.edit().putString(key1, (String)object).commit();
        }else if(object instanceof Integer){
            sharedPreferences.edit().putInt(key1, ((Integer)object).intValue()).commit();
        }else if(object instanceof Boolean){
            sharedPreferences.edit().putBoolean(key1, ((Boolean)object).booleanValue()).commit();
        }
    }

    /**
     * As with SharedPreferences in general, reading a key stored with a different type throws
     * ClassCastException instead of returning defValue.
     */
    public String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(fileName,Context.MODE_PRIVATE).getString(key, defValue);
    }

    public String getString(Context context, String fileName1,String key, String defValue) {
        return context.getSharedPreferences(fileName1,Context.MODE_PRIVATE).getString(key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public float getFloat(Context context, String key, float defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getFloat(key, defValue);
    }
    public long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(fileName,Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public void remove(Context context, String key) {
        context.getSharedPreferences(fileName,Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Clears only the default "UserInfo" file; files written through the file-name overloads are
     * untouched.
     */
    public void clean(Context context) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
