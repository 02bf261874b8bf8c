/*
 * Builds a ComponentRegistry for the running app by parsing the app's own installed archive
 * through reflection on a class whose name is decoded at runtime. buildPluginInfo picks that
 * class's constructor and parse method by API level, then reads five declared fields from the
 * parsed result and hands each to an add helper. Two lists go to addActivities, a service list to
 * addServices, a list of names to addComponentNames and a Bundle to addMetaData. Any exception
 * during parsing is logged and gives null.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PackageInfoLoader {
    public static ComponentRegistry buildPluginInfo(Context ctx) {
        ApplicationInfo srcApp = null;
        String pkg = ctx.getPackageName();
        // getApplicationInfo throws NameNotFoundException rather than returning null; the catch
        // leaves srcApp null, so the method returns null below.
        try {
            srcApp = ctx.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Failed to load the package
        }
        if (srcApp == null) {
            return null;
        }
        try {
            ComponentRegistry pi = new ComponentRegistry();
            int SDK_INT = Build.VERSION.SDK_INT;
            Class[] paramClasses = null;
            Object[] paramVals = null;
            // Before API 21 the parser is constructed with the archive path
            if (SDK_INT < 21) {
                paramClasses = new Class[]{String.class};
                paramVals = new Object[]{srcApp.sourceDir};
            }
            // On API 21 and later paramClasses and paramVals stay null, so instantiate uses the
            // no-argument constructor; below 21 it passes sourceDir as the single String argument.
            Object protoPackageParser = instantiate(StringDecoder2.decode(new byte[]{}, 63), paramClasses, paramVals);
            Method cdp;
            // The older parse signature takes the archive File, its path, DisplayMetrics and an
            // int flags value, while the newer takes only the File and flags; both calls below
            // pass flags 0.
            if (SDK_INT < 21) {
                cdp = findDeclaredMethod(protoPackageParser, EncryptedStringDecoder.decryptBase64(new byte[]{}, 187), new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE});
            } else {
                cdp = findDeclaredMethod(protoPackageParser, EncryptedStringDecoder.decryptBase64(new byte[]{}, 205), new Class[]{File.class, Integer.TYPE});
            }
            // Only the pre-21 parse call uses these metrics; setToDefaults fills them before that
            // call.
            DisplayMetrics em = new DisplayMetrics();
            em.setToDefaults();
            Object srcPkg;
            if (SDK_INT < 21) {
                srcPkg = cdp.invoke(protoPackageParser, new File(srcApp.sourceDir), srcApp.sourceDir, em, 0);
            } else {
                srcPkg = cdp.invoke(protoPackageParser, new File(srcApp.sourceDir), 0);
            }
            // The boolean picks placement: false sends entries through addComponent, true through
            // addSecondaryComponent.
            addActivities(pi, findDeclaredField(srcPkg, StringDecoder2.decode(new byte[]{}, 90)).get(srcPkg), false);
            addActivities(pi, findDeclaredField(srcPkg, StringDecoder2.decode(new byte[]{}, 210)).get(srcPkg), true);
            addServices(pi, findDeclaredField(srcPkg, StringDecoder2.decode(new byte[]{}, 49)).get(srcPkg));
            // If the field does not hold an ArrayList, the ClassCastException is caught below and
            // the whole result becomes null.
            addComponentNames(pi, (ArrayList<String>) findDeclaredField(srcPkg, StringDecoder2.decode(new byte[]{}, 17)).get(srcPkg));
            addMetaData(pi, (Bundle) findDeclaredField(srcPkg, StringDecoder2.decode(new byte[]{}, 125)).get(srcPkg));
            return pi;
        } catch (Exception ex) {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 131), EncryptedStringDecoder.decryptBase64(new byte[]{}, 86), ex);
        }
        return null;
    }

    /**
     * getField reaches public fields inherited from superclasses, which getDeclaredField does not.
     */
    private static Field findPublicField(Object obj, String fieldName) throws NoSuchFieldException {
        Field cpf = obj.getClass().getField(fieldName);
        cpf.setAccessible(true);
        return cpf;
    }

    /**
     * A null list adds nothing. Each element yields one ActivityEntry named from its ActivityInfo,
     * with the theme and every non-null intent filter copied. For example, an element with filters
     * [f1, null] gives an entry holding only f1.
     */
    private static void addActivities(ComponentRegistry pi, Object srcActivities, Boolean aliased) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> list = (ArrayList) srcActivities;
        if (list == null) {
            return;
        }
        for (Object srcActiv : list) {
            Field activInfo = findDeclaredField(srcActiv, EncryptedStringDecoder.decryptBase64(new byte[]{}, 128));
            ActivityInfo ai = (ActivityInfo) activInfo.get(srcActiv);
            ActivityEntry pia = new ActivityEntry(ai.name);
            pia.setTheme(ai.theme);
            // Each element is cast to IntentFilter; an element of another type throws
            // ClassCastException and ends the whole build.
            ArrayList<Object> intentFilters = (ArrayList) findPublicField(srcActiv,
                    StringDecoder2.decode(new byte[]{}, 250)).get(srcActiv);
            if (intentFilters != null) {
                Iterator it = intentFilters.iterator();
                while (it.hasNext()) {
                    pia.addIntentFilter((IntentFilter) it.next());
                }
            }
            if (aliased) {
                pi.addSecondaryComponent(pia);
            } else {
                pi.addComponent(pia);
            }
        }
    }

    /**
     * For each element only the name from its ServiceInfo is kept, as a plain ComponentBase in the
     * secondary set, so no theme or filters are recorded.
     */
    private static void addServices(ComponentRegistry pi, Object activities) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> list = (ArrayList) activities;
        if (list == null) {
            return;
        }
        for (Object a : list) {
            Field activInfo = findDeclaredField(a, StringDecoder2.decode(new byte[]{}, 51));
            ServiceInfo ai = (ServiceInfo) activInfo.get(a);
            ComponentBase cb = new ComponentBase(ai.name);
            pi.addSecondaryComponent(cb);
        }
    }

    /**
     * Each name becomes a primary ComponentBase with nothing else attached.
     */
    private static void addComponentNames(ComponentRegistry pi, ArrayList<String> componentNames) {
        if (componentNames == null) {
            return;
        }
        for (String componentName : componentNames) {
            ComponentBase cb = new ComponentBase(componentName);
            pi.addComponent(cb);
        }
    }

    /**
     * A null bundle is skipped, so the registry's addMetaData never receives null.
     */
    private static void addMetaData(ComponentRegistry pi, Bundle metaData) {
        if (metaData == null) {
            return;
        }
        pi.addMetaData(metaData);
    }

    /**
     * A null paramClasses selects the no-argument constructor, and a null params supplies an empty
     * argument array.
     */
    private static Object instantiate(String className, Class[] paramClasses, Object[] params) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class loadedClass = Class.forName(className);
        Constructor constructor;
        if (paramClasses == null) {
            constructor = loadedClass.getDeclaredConstructor(new Class[0]);
        } else {
            constructor = loadedClass.getDeclaredConstructor(paramClasses);
        }
        if (params == null) {
            return constructor.newInstance(new Object[0]);
        }
        return constructor.newInstance(params);
    }

    /**
     * getDeclaredMethod searches only obj's own class, not its superclasses; setAccessible lets
     * non-public methods be invoked.
     */
    private static Method findDeclaredMethod(Object obj, String methodName, Class... paramClasses) throws NoSuchMethodException {
        Method method = obj.getClass().getDeclaredMethod(methodName, paramClasses);
        method.setAccessible(true);
        return method;
    }

    private static Field findDeclaredField(Object obj, String fieldName) throws NoSuchFieldException {
        Field field;
        field = obj.getClass().getDeclaredField(fieldName);
        if (field == null) {
            field = obj.getClass().getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }
}
