/*
 * Checks the app's declared activities, services, receivers, metadata and resources against a spec
 * that ManifestParser builds from a bundled asset. doTask loads the asset and the app's own
 * component registry from PackageInfoLoader, then runs each check method in turn. Every check
 * appends messages to the shared errors list instead of stopping, so one run collects all
 * mismatches. reportErrors then logs the collected report and throws IllegalArgumentException when
 * any message exists, which makes a misconfigured app fail out of doTask.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * manifest校验工具类
 */

public class ConfigValidator extends SafetyTask {

    /**
     * Application context taken in the constructor; supplies assets, resources and the package
     * name to the checks.
     */
    private Context context;
    /**
     * Shared by every check method, which only append to it; reportErrors reads it to build the
     * log message and decide whether to throw.
     */
    private ArrayList<String> errors = new ArrayList<String>();

    /**
     * getApplicationContext is called at once, so a null context fails here with
     * NullPointerException.
     */
    public ConfigValidator(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * When the asset cannot be opened, the spec cannot be parsed or the registry cannot be built,
     * the error is reported and the method returns. A read failure only logs and returns without
     * reporting, so nothing is thrown on that path.
     */
    @Override
    public void doTask() {
        InputStream is = null;
        try {
            // An IOException from open is only logged; is stays null, and the check below records
            // it as an error.
            try {
                is = context.getAssets().open(StringDecoder2.decode(new byte[]{}, 104));
            } catch (IOException e) {
                LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 167),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 254), e);
            }
            if (is == null) {
                String error =  EncryptedStringDecoder.decryptBase64(new byte[]{}, 189);
                errors.add(error);
                reportErrors();
                return;
            }

            // The asset is read fully into memory so that the parser gets its own
            // ByteArrayInputStream, independent of the asset stream closed in finally.
            byte[] manifestData = null;
            try {
                manifestData = readStream(is);
            } catch (IOException e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 192),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 100), e);
            }
            if (manifestData == null) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 241),
                        StringDecoder2.decode(new byte[]{}, 61));
                return;
            }

            // A null spec leaves nothing to compare against, so it is reported at once and no
            // check runs.
            ConfigSpec config = ManifestParser.parse(context, new ByteArrayInputStream(manifestData));
            if (config == null) {
                String error = EncryptedStringDecoder.decryptBase64(new byte[]{}, 3);
                errors.add(error);
                reportErrors();
                return;
            }
            // The registry holds what the app actually declares; each check compares the spec with
            // it by name.
            ComponentRegistry plugin = PackageInfoLoader.buildPluginInfo(context);
            if (plugin == null) {
                String error = StringDecoder2.decode(new byte[]{}, 220);
                errors.add(error);
                reportErrors();
                return;
            }

            // The checks run in this order, and all of them add to errors. checkOutwardConfig and
            // checkResources do not use the registry.
            checkEntries(config, plugin);
            checkForbiddenGroups(config, plugin);
            checkForbiddenItems(config, plugin);
            checkRequiredItems(config, plugin);
            checkBundleValues(config, plugin);
            checkOutwardConfig();
            checkResources(config);
        } finally {
            // Runs on the early returns too, so the asset stream is closed on every path out of
            // the try block.
            FileUtils.closeQuietly(is);
        }
        // Reached only when all inputs loaded; throws if any check added a message.
        reportErrors();
    }

    /**
     * A required activity must exist in the registry with an equal theme and matching intent
     * filters. A theme mismatch skips the filter comparison, so each required activity adds at
     * most one error. A forbidden activity adds an error only when the registry has an entry under
     * the same name.
     */
    private void checkEntries(ConfigSpec config, ComponentRegistry plugin) {
        ArrayList<ActivityEntry> requiredActivities = config.getActivities();
        ArrayList<ActivityEntry> forbiddenActivities = config.getForbiddenActivities();
        Map<String, ActivityEntry> pluginActivities = plugin.getActivities();

        for (ActivityEntry activity : requiredActivities) {
            String name = activity.getName();
            ActivityEntry other = pluginActivities.get(name);
            if (other == null) {
                String error = StringDecoder2.decode(new byte[]{}, 67);
                errors.add(error + name);
            } else {
                if (activity.getTheme() != other.getTheme()) {
                    String error = StringDecoder2.decode(new byte[]{}, 169);
                    errors.add(error + name);
                } else {
                    compareIntentFilters(activity.getIntentFilters(),
                            other.getIntentFilters(), name);
                }
            }
        }

        for (ActivityEntry activity : forbiddenActivities) {
            String name = activity.getName();
            ActivityEntry other = pluginActivities.get(name);
            if (other != null) {
                String error = EncryptedStringDecoder.decryptBase64(new byte[]{}, 175);
                errors.add(error + name);
            }
        }
    }

    /**
     * Each required service must appear by name among the registry's services; services the app
     * has beyond the list are not reported.
     */
    private void checkRequiredItems(ConfigSpec config, ComponentRegistry plugin) {
        Map<String, ComponentBase> pluginServices = plugin.getServices();
        for (ComponentBase item : config.getRequiredServices()) {
            String name = item.getName();
            ComponentBase other = pluginServices.get(name);
            if (other == null) {
                String error = StringDecoder2.decode(new byte[]{}, 246);
                errors.add(error + name);
            }
        }
    }

    /**
     * Adds an error for each forbidden receiver that the registry declares; matching is by name
     * only.
     */
    private void checkForbiddenItems(ConfigSpec config, ComponentRegistry plugin) {
        Map<String, ActivityEntry> pluginReceivers = plugin.getReceivers();
        for (ActivityEntry item : config.getForbiddenReceivers()) {
            String name = item.getName();
            ActivityEntry other = pluginReceivers.get(name);
            if (other != null) {
                String error = StringDecoder2.decode(new byte[]{}, 21);
                errors.add(error + name);
            }
        }
    }

    /**
     * Forbidden services are looked up in getGroupServices rather than getServices, so only
     * entries in that map count.
     */
    private void checkForbiddenGroups(ConfigSpec config, ComponentRegistry plugin) {
        Map<String, ComponentBase> pluginGroups = plugin.getGroupServices();
        for (ComponentBase item : config.getForbiddenServices()) {
            String name = item.getName();
            ComponentBase other = pluginGroups.get(name);
            if (other != null) {
                String error = EncryptedStringDecoder.decryptBase64(new byte[]{}, 28);
                errors.add(error + name);
            }
        }
    }

    /**
     * With no metadata Bundle, every attribute is reported as missing. Otherwise, a value that
     * getString cannot return as a non-empty string counts as missing; that includes a key holding
     * another type, for which getString returns null. A non-empty spec value must equal the app's
     * value exactly, while an empty one only requires presence. Example: spec a=1 with metadata
     * a=2 adds a mismatch error; spec a with an empty value and metadata a=2 passes.
     */
    private void checkBundleValues(ConfigSpec config, ComponentRegistry plugin) {
        ArrayList<Attribute> values = config.getAttributes();
        Bundle pluginValues = plugin.getMetaData();
        if (values.isEmpty()) {
            // 没有需要校验的属性
        } else if (pluginValues == null) {
            for (Attribute value : values) {
                String error = EncryptedStringDecoder.decryptBase64(new byte[]{}, 89);
                errors.add(error + value.getName());
            }
        } else {
            for (Attribute value : values) {
                String vname = value.getName();
                String vvalue = value.getValue();
                String pvalue = pluginValues.getString(vname);
                if (TextUtils.isEmpty(pvalue)) {
                    String error = EncryptedStringDecoder.decryptBase64(new byte[]{}, 84);
                    errors.add(error + vname);
                } else if (!TextUtils.isEmpty(vvalue) && !vvalue.equals(pvalue)) {
                    String error = StringDecoder2.decode(new byte[]{}, 42);
                    errors.add(error + vname);
                }
            }
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1; the caller owns the stream and
     * closes it.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int r = 0;
        while ((r = is.read(buffer)) != -1) {
            out.write(buffer, 0, r);
        }
        return out.toByteArray();
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads a second asset as text and walks
     * three nested JSON levels, parsing each level's value again as a JSONObject. The check passes
     * only when the innermost value is non-empty and differs from a fixed string.
     */
    private void checkOutwardConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(StringDecoder2.decode(new byte[]{}, 88));
            if (is == null) {
                String error = EncryptedStringDecoder.decryptBase64(new byte[]{}, 74);
                errors.add(error);
                return;
            }
            // Line breaks are dropped while joining, which JSON tolerates because they are only
            // whitespace between tokens.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            String count = JsonParser.getString(new JSONObject(sb.toString()),
                    StringDecoder2.decode(new byte[]{}, 59));
            // Starts as failed, so an empty value at any of the three levels leaves it failed;
            // only the complete chain clears it.
            boolean checkFailed = true;
            if (!TextUtils.isEmpty(count)) {
                String pl = JsonParser.getString(new JSONObject(count),
                        StringDecoder2.decode(new byte[]{}, 54));

                if (!TextUtils.isEmpty(pl)) {
                    String av = JsonParser.getString(new JSONObject(pl),
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 9));
                    if (!TextUtils.isEmpty(av) && !av.equals(StringDecoder2.decode(new byte[]{}, 171))) {
                        checkFailed = false;
                    }
                }
            }
            if (checkFailed) {
                String error = StringDecoder2.decode(new byte[]{}, 217);
                errors.add(error);
            }
        } catch (IOException e) {
            // An open failure leaves is null and is recorded as an error. An IOException raised
            // while reading, after a successful open, is only logged.
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 60),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 194), e);
            if (is == null) {
                String error = StringDecoder2.decode(new byte[]{}, 113);
                errors.add(error);
            }
        } catch (JSONException e) {
            // Malformed JSON at any level is logged but adds no error, so that case does not fail
            // the run.
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 221),
                    StringDecoder2.decode(new byte[]{}, 18), e);
        } finally {
            // A failure while closing is ignored, since the check result is already settled.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Each name list is looked up with its own resource type in the app's own package.
     * getIdentifier returns 0 for an absent resource, so a positive id means the app defines a
     * name the spec lists, and that is recorded as an error.
     */
    private void checkResources(ConfigSpec config) {
        ArrayList<String> stringNames = config.getStringResourceNames();
        ArrayList<String> layoutNames = config.getLayoutResourceNames();
        ArrayList<String> drawableNames = config.getDrawableResourceNames();
        for (String name : stringNames) {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            int resId = res.getIdentifier(name, EncryptedStringDecoder.decryptBase64(new byte[]{}, 44), packageName);
            if (resId > 0) {
                String error = EncryptedStringDecoder.decryptBase64(new byte[]{}, 1);
                errors.add(error + name);
            }
        }

        for (String name : layoutNames) {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            int resId = res.getIdentifier(name, StringDecoder2.decode(new byte[]{}, 142), packageName);
            if (resId > 0) {
                String error = StringDecoder2.decode(new byte[]{}, 27);
                errors.add(error + name);
            }
        }

        for (String name : drawableNames) {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            int resId = res.getIdentifier(name, StringDecoder2.decode(new byte[]{}, 252), packageName);
            if (resId > 0) {
                String error = EncryptedStringDecoder.decryptBase64(new byte[]{}, 160);
                errors.add(error + name);
            }
        }
    }

    /**
     * Reports one error for the activity when the spec's filters (src) and the app's filters
     * (target) do not pair up. redundant starts as all of src and missing as all of target, and
     * each matched pair is removed from both. Example: src [A, B], target [A2] where A matches A2:
     * A2 leaves missing and A leaves redundant, but B stays, so an error is added. If exactly one
     * list is empty, the other list's filters all stay, which adds an error.
     */
    private void compareIntentFilters(ArrayList<IntentFilter> src,
                                      ArrayList<IntentFilter> target, String aname) {
        ArrayList<IntentFilter> missing = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> redundant = new ArrayList<IntentFilter>();
        int srcLen = src.size();
        int targetLen = target.size();
        if (srcLen == 0) {
            missing.addAll(target);
        } else if (targetLen == 0) {
            redundant.addAll(src);
        } else {
            redundant.addAll(src);
            missing.addAll(target);
            for (int i = 0; i < srcLen; ++i) {
                IntentFilter si = src.get(i);
                boolean exist = false;
                for (int j = 0; j < targetLen; ++j) {
                    IntentFilter tj = target.get(j);
                    if (filtersMatch(si, tj)) {
                        exist = true;
                        missing.remove(tj);
                    }
                }
                if (exist) {
                    redundant.remove(si);
                }
            }
        }

        if (missing.size() > 0 || redundant.size() > 0) {
            String error = StringDecoder2.decode(new byte[]{}, 1);
            errors.add(error + aname);
        }
    }

    /**
     * Compares actions, categories, data schemes, authority hosts and data paths in that order;
     * the first part that differs ends the comparison with false.
     */
    private boolean filtersMatch(IntentFilter left, IntentFilter right) {
        if (!matchFilterPart(left, right, 0)) {
            return false;
        }
        if (!matchFilterPart(left, right, 1)) {
            return false;
        }
        if (!matchFilterPart(left, right, 2)) {
            return false;
        }
        if (!matchFilterPart(left, right, 3)) {
            return false;
        }
        if (!matchFilterPart(left, right, 4)) {
            return false;
        }
        return true;
    }

    /**
     * type picks the part: 0 actions, 1 categories, 2 schemes, 3 authorities compared by host only
     * (ports ignored), 4 paths compared by path string. Counts must be equal, then every left
     * entry must equal some right entry, in any order. Example: actions [VIEW, MAIN] and [MAIN,
     * VIEW] match, while [VIEW] and [VIEW, MAIN] fail on count.
     */
    private boolean matchFilterPart(IntentFilter left, IntentFilter right, int type) {
        int llen = 0;
        int rlen = 0;
        if (type == 0) {
            llen = left.countActions();
            rlen = right.countActions();
        } else if (type == 1) {
            llen = left.countCategories();
            rlen = right.countCategories();
        } else if (type == 2) {
            llen = left.countDataSchemes();
            rlen = right.countDataSchemes();
        } else if (type == 3) {
            llen = left.countDataAuthorities();
            rlen = right.countDataAuthorities();
        } else if (type == 4) {
            llen = left.countDataPaths();
            rlen = right.countDataPaths();
        }
        if (llen != rlen) {
            return false;
        }
        for (int i = 0; i < llen; ++i) {
            boolean matched = false;
            String li = null;
            String rj = null;
            for (int j = 0; j < rlen; ++j) {
                if (type == 0) {
                    li = left.getAction(i);
                    rj = right.getAction(j);
                } else if (type == 1) {
                    li = left.getCategory(i);
                    rj = right.getCategory(j);
                } else if (type == 2) {
                    li = left.getDataScheme(i);
                    rj = right.getDataScheme(j);
                } else if (type == 3) {
                    li = left.getDataAuthority(i).getHost();
                    rj = right.getDataAuthority(j).getHost();
                } else if (type == 4) {
                    li = left.getDataPath(i).getPath();
                    rj = right.getDataPath(j).getPath();
                }
                if (li.equals(rj))
                    matched = true;
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins every message with a fixed separator into one report, uses a fixed text in its place
     * when there are no messages, and always logs the result. When errors is non-empty it throws
     * IllegalArgumentException carrying the same report, which is how validation failures leave
     * the task.
     */
    private void reportErrors() {
        StringBuilder errorReport = new StringBuilder();
        for (String error : errors) {
            errorReport.append(error + StringDecoder2.decode(new byte[]{}, 219));
        }
        if (TextUtils.isEmpty(errorReport.toString())) {
            errorReport.append(StringDecoder2.decode(new byte[]{}, 48));
        }
        String msg = StringDecoder2.decode(new byte[]{}, 108) +
                errorReport.toString()
                + StringDecoder2.decode(new byte[]{}, 135);
        LOG.i(StringDecoder2.decode(new byte[]{}, 17), msg);
        if (!errors.isEmpty()) {
            throw new IllegalArgumentException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 198)
                    + errorReport.toString() + StringDecoder2.decode(new byte[]{}, 157));
        }
    }
}
