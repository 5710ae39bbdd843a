package cn.wildfirechat.chat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.example.huoyu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "honor";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.2.5";
  public static final String channel = "honor";
}
