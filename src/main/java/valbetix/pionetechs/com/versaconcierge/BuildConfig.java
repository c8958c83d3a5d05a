package valbetix.pionetechs.com.versaconcierge;

public final class BuildConfig {
    public static final String APPLICATION_ID = "valbetix.pionetechs.com.versaconcierge";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.7.5";

    static {
        DEBUG = Boolean.parseBoolean("true");
    }
}
