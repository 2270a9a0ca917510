package com.google.android.gms.common.l;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import androidx.core.util.Pair;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

/**
 * 包管理器包装类。
 * PackageManager wrapper class.
 */
public class PackageManagerWrapper {
    @RecentlyNonNull
    protected final Context context;

    /**
     * 返回应用程序是否具有给定权限。
     * Returns if the application has the given permission.
     */
    public int checkCallingOrSelfPermission(@RecentlyNonNull String permission) {
        // This returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. Outside an incoming
        // binder call it checks this app's own permission.
        return this.context.checkCallingOrSelfPermission(permission);
    }

    /**
     * 返回应用程序是否具有给定权限。
     * Returns if the application has the given permission.
     */
    public int checkPermission(@RecentlyNonNull String permission, @RecentlyNonNull String packageName) {
        // This checks the named package, not the caller.
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    /**
     * 有关提供的包的有用信息。
     * Useful information about the supplied package.
     */
    @RecentlyNonNull
    public ApplicationInfo getApplicationInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @RecentlyNonNull
    public CharSequence getApplicationLabel(@RecentlyNonNull String packageName) throws PackageManager.NameNotFoundException {
        // Flags 0 are enough here, since the label needs only the basic application info.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * 尝试找到与包名称匹配的应用程序名称和图标。
     * Attempts to find an application name and icon matching the package name.
     */
    @RecentlyNonNull
    public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(@RecentlyNonNull String packageName) throws PackageManager.NameNotFoundException {
        // One lookup serves both the label and the icon.
        ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(this.context.getPackageManager().getApplicationLabel(info), this.context.getPackageManager().getApplicationIcon(info));
    }

    /**
     * 有关提供的包的有用信息。
     * Useful information about the supplied package.
     *
     * @param packageName 包的名称。
     * @param packageName Name of package.
     * @param flags       在包上设置的 {@link PackageManager#getPackageInfo(String, int) } 标志集合。
     * @param flags       A collection of {@link PackageManager#getPackageInfo(String, int) } flags
     *                    to be set on the packages.
     * @return 返回请求的 {@link PackageInfo}
     * @return The requested {@link PackageInfo}.
     * @throws NameNotFoundException 如果应用程序 `packageName` 不存在，则抛出该异常。
     * @throws NameNotFoundException If application {@code packageName} cannot be found to exist.
     */
    @RecentlyNonNull
    public PackageInfo getPackageInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // A call from this app's own uid, including one that is not a binder call, checks this
        // app's own instant status.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(this.context);
        }
        // PackageManager.isInstantApp(String) exists only from API 26, so on older releases a
        // foreign caller counts as not instant.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid returns null for a uid with no package, and then the caller counts as
            // not instant.
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    public PackageManagerWrapper(@RecentlyNonNull Context context) {
        // The context is stored as given, so the wrapper keeps whatever context it was passed
        // alive.
        this.context = context;
    }
}
