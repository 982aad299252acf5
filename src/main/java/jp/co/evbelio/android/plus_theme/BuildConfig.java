package jp.co.evbelio.android.plus_theme;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "jp.co.evbelio.android.plus_yumekawa_usagi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yumekawa_usagi";
    public static final int VERSION_CODE = 1020;
    public static final String VERSION_NAME = "1.0.2";
}
