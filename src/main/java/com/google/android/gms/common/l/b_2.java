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
public class b_2 {
    @RecentlyNonNull
    protected final Context a_4;

    /**
     * 返回应用程序是否具有给定权限。
     * Returns if the application has the given permission.
     */
    public int a(@RecentlyNonNull String permission) {
        return this.a_4.checkCallingOrSelfPermission(permission);
    }

    /**
     * 返回应用程序是否具有给定权限。
     * Returns if the application has the given permission.
     */
    public int b(@RecentlyNonNull String permission, @RecentlyNonNull String packageName) {
        return this.a_4.getPackageManager().checkPermission(permission, packageName);
    }

    /**
     * 有关提供的包的有用信息。
     * Useful information about the supplied package.
     */
    @RecentlyNonNull
    public ApplicationInfo c(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a_4.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @RecentlyNonNull
    public CharSequence d(@RecentlyNonNull String packageName) throws PackageManager.NameNotFoundException {
        return this.a_4.getPackageManager().getApplicationLabel(this.a_4.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * 尝试找到与包名称匹配的应用程序名称和图标。
     * Attempts to find an application name and icon matching the package name.
     */
    @RecentlyNonNull
    public Pair<CharSequence, Drawable> e(@RecentlyNonNull String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = this.a_4.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(this.a_4.getPackageManager().getApplicationLabel(info), this.a_4.getPackageManager().getApplicationIcon(info));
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
    public PackageInfo f(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a_4.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean g() {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(this.a_4);
        }
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = this.a_4.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.a_4.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    public b_2(@RecentlyNonNull Context context) {
        this.a_4 = context;
    }
}
