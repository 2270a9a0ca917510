/*
 * Robolectric tests for pieces of the bundled ads SDK, each test checking one class against the
 * framework fakes. The package-manager wrapper is driven through Robolectric's shadow package
 * manager. Between calls, the tests grant permissions, set the instant-app flag or change the
 * calling uid, so each answer can be compared with the state just set. Other tests build SDK
 * objects directly and read their private fields by reflection through the field helper. Only the
 * application context and its package name are shared between tests, as instance fields.
 */
package com.google.android.gms.internal.ads;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Process;

import androidx.core.util.Pair;

import com.google.android.gms.common.l.PackageManagerWrapper;

import e.k.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {
    /**
     * The Robolectric application for the running test; its package name is what the wrapper is
     * asked about in the tests that expect an answer.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();

    /**
     * getDeclaredField searches only the owner's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void packageManagerWrapperAnswersForOwnPackage() throws Exception {
        PackageManagerWrapper wrapper = new PackageManagerWrapper(context);
        // The permission is denied until the shadow application grants it on the next line. The
        // same wrapper then answers granted, so it does not keep an answer from before the grant.
        assertEquals(PERMISSION_DENIED, wrapper.checkCallingOrSelfPermission(CAMERA));
        shadowOf((Application) context).grantPermissions(CAMERA);
        assertEquals(PERMISSION_GRANTED, wrapper.checkCallingOrSelfPermission(CAMERA));
        // checkPermission for the named package is expected to report INTERNET granted but CAMERA
        // still denied, even after the runtime grant above that changed
        // checkCallingOrSelfPermission.
        assertEquals(PERMISSION_GRANTED, wrapper.checkPermission(INTERNET, pkg));
        assertEquals(PERMISSION_DENIED, wrapper.checkPermission(CAMERA, pkg));
        assertEquals(pkg, wrapper.getApplicationInfo(pkg, 0).packageName);
        // The expected label comes from the app's own labelRes, so the check holds whatever string
        // the manifest points at.
        String label = context.getString(context.getApplicationInfo().labelRes);
        assertEquals(label, wrapper.getApplicationLabel(pkg).toString());
        Pair<CharSequence, Drawable> pair = wrapper.getApplicationLabelAndIcon(pkg);
        assertEquals(label, pair.first.toString());
        assertNotNull(pair.second);
        // GET_PERMISSIONS is the flag that makes the framework fill requestedPermissions; without
        // it the array is null and Arrays.asList would throw.
        assertTrue(Arrays.asList(wrapper.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions).contains(INTERNET));
    }

    @Test
    public void packageManagerWrapperThrowsForMissingPackage() {
        PackageManagerWrapper wrapper = new PackageManagerWrapper(context);
        String missing = "com.example.missing";
        // Every lookup by a missing name must surface the framework's NameNotFoundException rather
        // than return null.
        assertThrows(NameNotFoundException.class, () -> wrapper.getApplicationInfo(missing, 0));
        assertThrows(NameNotFoundException.class, () -> wrapper.getApplicationLabel(missing));
        assertThrows(NameNotFoundException.class, () -> wrapper.getApplicationLabelAndIcon(missing));
        assertThrows(NameNotFoundException.class, () -> wrapper.getPackageInfo(missing, 0));
    }

    @Test
    public void instantAppCheckAnswersForCallingUid() {
        PackageManager pm = context.getPackageManager();
        // Marks the test app itself as an instant app in the shadow's mutable package info, before
        // the wrapper is built.
        shadowOf(pm).getInternalMutablePackageInfo(pkg).applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        PackageManagerWrapper wrapper = new PackageManagerWrapper(context);
        // No calling uid has been set yet, so the Binder calling uid is the process's own, which
        // maps to the flagged package.
        assertTrue(wrapper.isCallerInstantApp());
        int other = Process.myUid() + 1;
        // A uid with no package name registered: the wrapper must answer false for it rather than
        // throw.
        ShadowBinder.setCallingUid(other);
        assertFalse(wrapper.isCallerInstantApp());
        // Once that uid maps to the flagged package's name, the same uid counts as an instant app.
        // The answer therefore follows the uid's package name to its flag.
        shadowOf(pm).setNameForUid(other, pkg);
        assertTrue(wrapper.isCallerInstantApp());
    }

    @Test
    public void llCopiesItsFrozenListBeforeAdding() {
        ll message = (ll) ll.zze.E(4, null, null);
        sb3<cl> frozen = message.zzb;
        assertTrue(frozen.isEmpty());
        assertFalse(frozen.zza());
        cl element = new cl();
        ll.access$000(message, element);
        assertTrue(message.zzb.zza());
        assertEquals(Collections.singletonList(element), message.zzb);
        // The list read before the add is still empty, so the element went into a different list
        // than the one held before.
        assertTrue(frozen.isEmpty());
        // A null element throws NullPointerException, and the size check below shows the failed
        // call left the single element in place.
        assertThrows(NullPointerException.class, () -> ll.access$000(message, null));
        assertEquals(1, message.zzb.size());
    }

    @Test
    public void factoriesBuildFromTheirProviders() throws Exception {
        jb0 service = new oo0(new xn0(context)).a();
        // The built object must hold the very context given to the innermost constructor, and also
        // a nested adDictionary object whose name field is the request string checked next.
        assertSame(context, field(service, "context"));
        assertEquals("google.afma.request.getAdDictionary", field(field(service, "adDictionary"), "name"));
        c10 source = new c10();
        // The lambda supplies the instance, and the built object must keep that same instance.
        assertSame(source, field(new ll1(() -> source).a(), "source"));
    }

    @Test
    public void javaObjectTypeBoxesPrimitivesOnly() {
        // Each row pairs a class with the class expected back. Primitives and void must map to
        // their box classes, while String, already a reference type, must come back as itself.
        Class<?>[][] pairs = {{boolean.class, Boolean.class}, {char.class, Character.class},
                {byte.class, Byte.class}, {short.class, Short.class}, {int.class, Integer.class},
                {float.class, Float.class}, {long.class, Long.class}, {double.class, Double.class},
                {void.class, Void.class}, {String.class, String.class}};
        for (Class<?>[] pair : pairs) {
            // Goes through a Kotlin class object and back, so the check covers the Kotlin-to-Java
            // mapping and not just the Java class constants.
            assertSame(pair[1], JvmClassMappingKt.getJavaObjectType(Reflection.getOrCreateKotlinClass(pair[0])));
        }
    }
}
