/*
 * Collects a snapshot of device build, ABI, OpenGL ES, memory, CPU, locale, app version and screen
 * details into public fields, and serializes them as a JSON string. The static factory create
 * fills each group from Build, ActivityManager, Runtime, Locale, PackageManager and the display
 * resources, then stores the caller's user id and name unchanged. toJson writes every field in
 * declaration order. A missing package entry, or any exception while reading screen data, leaves
 * those fields at their prior values instead of aborting. create never sets appChannel, so it
 * stays null unless setAppChannel is called before toJson.
 */
package com.belribex.commons.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.android.sdk.WID;
import com.google.gson.Gson;

import java.util.Locale;

public class DeviceInfo {
    public String userDeviceId;
    public String brand;
    public String model;
    public String manufacturer;
    public String platformVersion;
    public int apiLevel;
    public String abi;
    public String supportedAbis;
    public String glesVersion;
    /**
     * Heap limit in MiB, taken from Runtime.maxMemory or, when that yields zero or less, from the
     * memory class.
     */
    public int maxMemory;
    public int largeMemory;
    public int width;
    public int height;
    public String resolution;
    public float density;
    public int densityDpi;
    /**
     * Size bits masked out of Configuration.screenLayout; screenSizeDesc holds the matching word,
     * or "undefined" for values other than the four known sizes.
     */
    public int screenSizeFlag;
    public String screenSizeDesc;
    /**
     * Long bits masked out of screenLayout, kept as the raw masked value (0x10 or 0x20 when
     * defined), not shifted down.
     */
    public int screenAspectFlag;
    public String screenAspectDesc;
    /**
     * Total device RAM in MiB, truncated by integer division.
     */
    public long memory;
    public int cpuCores;
    public String language;
    public String region;
    public String appVersion;
    public String appChannel;
    public String userId;
    public String userName;

    /**
     * Builds the JSON object by hand in field order. Numeric fields are written bare and string
     * fields in quotes. The resolution field goes out under the key "wxh", not "resolution". The
     * user id and name, which the user can choose, are escaped by Gson; null goes out as "null".
     */
    public String toJson(){
        StringBuilder sb = new StringBuilder();
        Gson gson = new Gson();

        sb.append("{");
        sb.append("\"userDeviceId\":").append("\"");
        sb.append(userDeviceId).append("\",");
        sb.append("\"brand\":\"");
        sb.append(brand).append("\",");
        sb.append("\"model\":\"");
        sb.append(model).append("\",");
        sb.append("\"manufacturer\":\"");
        sb.append(manufacturer).append("\",");
        sb.append("\"platformVersion\":\"");
        sb.append(platformVersion).append("\",");
        sb.append("\"apiLevel\":");
        sb.append(apiLevel).append(",");
        sb.append("\"abi\":\"");
        sb.append(abi).append("\",");
        sb.append("\"supportedAbis\":\"");
        sb.append(supportedAbis).append("\",");
        sb.append("\"glesVersion\":\"");
        sb.append(glesVersion).append("\",");
        sb.append("\"maxMemory\":");
        sb.append(maxMemory).append(",");
        sb.append("\"largeMemory\":");
        sb.append(largeMemory).append(",");
        sb.append("\"width\":");
        sb.append(width).append(",");
        sb.append("\"height\":");
        sb.append(height).append(",");
        sb.append("\"wxh\":\"");
        sb.append(resolution).append("\",");
        sb.append("\"density\":");
        // A float is appended through Java's Float.toString, so 3f is written as 3.0 and 2.75f as
        // 2.75.
        sb.append(density).append(",");
        sb.append("\"densityDpi\":");
        sb.append(densityDpi).append(",");
        sb.append("\"screenSizeFlag\":");
        sb.append(screenSizeFlag).append(",");
        sb.append("\"screenSizeDesc\":\"");
        sb.append(screenSizeDesc).append("\",");
        sb.append("\"screenAspectFlag\":");
        sb.append(screenAspectFlag).append(",");
        sb.append("\"screenAspectDesc\":\"");
        sb.append(screenAspectDesc).append("\",");
        sb.append("\"memory\":");
        sb.append(memory).append(",");
        sb.append("\"cpuCores\":");
        sb.append(cpuCores).append(",");
        sb.append("\"language\":\"");
        sb.append(language).append("\",");
        sb.append("\"region\":\"");
        sb.append(region).append("\",");
        sb.append("\"appVersion\":\"");
        sb.append(appVersion).append("\",");
        sb.append("\"appChannel\":\"");
        sb.append(appChannel).append("\",");
        sb.append("\"userId\":");
        sb.append(gson.toJson(String.valueOf(userId))).append(",");
        sb.append("\"userName\":");
        sb.append(gson.toJson(String.valueOf(userName))).append("}");

        return sb.toString();
    }

    /**
     * 获取版本号
     */
    public String getAppVersion() {
        return appVersion;
    }
    /**
     * 设置渠道号
     * @param appChannel 渠道号
     */
    public void setAppChannel(String appChannel) { this.appChannel = appChannel; }
    /**
     * 获取设备信息
     *
     * @param ctx 上下文
     */

    public static DeviceInfo create(Context ctx,String userId,String userName) {
        DeviceInfo deviceInfo = new DeviceInfo();

        //基本信息
        deviceInfo.userDeviceId = WID.native_getId(ctx);
        // Build fields are static and need no context; only the id above and the memory, version
        // and screen data below use ctx.
        deviceInfo.brand = Build.BRAND;
        deviceInfo.model = Build.MODEL;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.platformVersion = Build.VERSION.RELEASE;
        deviceInfo.apiLevel = Build.VERSION.SDK_INT;
        deviceInfo.abi = Build.CPU_ABI;
        String[] abi_list;
        // SUPPORTED_ABIS exists only from Lollipop on; older devices fall back to CPU_ABI plus
        // CPU_ABI2 when the second is non-null and non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abi_list = Build.SUPPORTED_ABIS;
        } else {
            String abi2 = Build.CPU_ABI2;
            if (abi2 != null && !"".equals(abi2)) {
                abi_list = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            } else {
                abi_list = new String[]{Build.CPU_ABI};
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < abi_list.length; ++i) {
            sb.append(abi_list[i]);
            sb.append(",");
        }
        String AbiList = sb.toString();
        // Drops the trailing comma, so {arm64-v8a, armeabi-v7a} becomes arm64-v8a,armeabi-v7a.
        AbiList = AbiList.substring(0, AbiList.length() - 1);
        deviceInfo.supportedAbis = AbiList;

        //内存信息
        ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);

        // reqGlEsVersion packs the major version into the upper 16 bits and the minor into the
        // lower bits.
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        int glEsVersion = info.reqGlEsVersion;
        // For 0x00030002, shifting right by 16 gives 3 and masking with 0xff gives 2, so the text
        // is 3.2.
        deviceInfo.glesVersion = (glEsVersion >> 16) + "." + (0xff & glEsVersion);
        // Divides bytes by 1048576, for example 268435456 bytes becomes 256; the long-to-int cast
        // follows the division.
        deviceInfo.maxMemory = (int)(Runtime.getRuntime().maxMemory() / (1024 * 1024));
        if (deviceInfo.maxMemory<=0)
            deviceInfo.maxMemory = am.getMemoryClass();
        // getLargeMemoryClass reports megabytes, the same unit as maxMemory, so the two compare
        // directly.
        deviceInfo.largeMemory = am.getLargeMemoryClass();
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place rather than returning one.
        am.getMemoryInfo(outInfo);
        deviceInfo.memory = outInfo.totalMem/(1024*1024);

        //cpu核心数
        deviceInfo.cpuCores = Runtime.getRuntime().availableProcessors();

        //国家 语言信息
        deviceInfo.language = Locale.getDefault().getLanguage();
        deviceInfo.region = Locale.getDefault().getCountry();
        //版本信息
        PackageManager pm = ctx.getPackageManager();
        // Keeps this initial value if the package lookup below throws NameNotFoundException.
        String appVersion = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        deviceInfo.appVersion = appVersion;

        //屏幕信息
        try {
            // Any exception in this block is swallowed, so the screen fields keep their defaults
            // (0, 0.0 or null) while the rest of the info is still returned.
            Resources res = ctx.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            deviceInfo.width = dm.widthPixels;
            deviceInfo.height = dm.heightPixels;
            // Built from the same two values, so resolution always matches width and height, for
            // example 1080x2340.
            deviceInfo.resolution = deviceInfo.width+"x"+deviceInfo.height;
            deviceInfo.density = dm.density;
            deviceInfo.densityDpi = dm.densityDpi;

            int screenLayout = res.getConfiguration().screenLayout;
            deviceInfo.screenSizeFlag = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            String ssd;
            switch (deviceInfo.screenSizeFlag){
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    ssd = "small";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    ssd = "normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    ssd = "large";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    ssd = "xlarge";
                    break;
                default:
                    // Also covers SCREENLAYOUT_SIZE_UNDEFINED (0), which has no case of its own.
                    ssd = "undefined";
            }
            deviceInfo.screenSizeDesc = ssd;
            deviceInfo.screenAspectFlag = screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            String sap;
            switch (deviceInfo.screenAspectFlag){
                case Configuration.SCREENLAYOUT_LONG_NO:
                    sap = "notlong";
                    break;
                case Configuration.SCREENLAYOUT_LONG_YES:
                    sap = "long";
                    break;
                default:
                    sap = "undefined";
            }
            deviceInfo.screenAspectDesc = sap;
        } catch (Exception ex) {

        }
        // Both user values are stored as given and may be null; toJson turns a null into the
        // quoted text "null" through String.valueOf.
        deviceInfo.userId = userId;
        deviceInfo.userName = userName;
        return deviceInfo;
    }

    public static native String native_getDeviceId(Context ctx);
}
