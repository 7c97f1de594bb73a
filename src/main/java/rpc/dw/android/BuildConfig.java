package rpc.dw.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "rpc.dw.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 26090901;
  public static final String VERSION_NAME = "1.0.1.018";
  public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
  public static final String UMENG_CHANNEL = "qq";
  public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
