/*
 * Reads an XML component description from a stream into a ConfigSpec, one START_TAG at a time,
 * matching each tag name against decoded constants. Component tags create ActivityEntry or
 * ComponentBase objects and remember the latest one in activityBase, so that later filter, action,
 * category and data tags can attach to it. Depending on boolean attributes, components go into the
 * primary, secondary or tertiary lists of the spec. Attribute-only tags add names or key/value
 * pairs directly, and any exception stops parsing but still returns what was collected.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 AndManifest 中 配置的组件信息
 *
 */
public class ManifestParser {
    /**
     * Returns null only when the stream is null. Otherwise it always returns a spec, which may be
     * partly filled if parsing threw. The stream is closed here in every non-null case, so callers
     * must not read it afterwards.
     */
    public static ConfigSpec parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ConfigSpec spec = new ConfigSpec();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // The input encoding is a decoded constant that is passed straight to the parser.
            xmlPullParser.setInput(inputStream, StringDecoder2.decode(new byte[]{}, 186));
            int eventType = xmlPullParser.getEventType();
            // Reused as scratch storage for each action or category value; its initial empty value
            // is never read.
            String filterTag = "";
            // Stays null until a filter tag is seen. An action, category or data tag that comes
            // earlier throws NullPointerException, which the outer catch absorbs, ending the
            // parse.
            IntentFilter intentFilter = null;
            // Holds the most recent component or attribute, so nested filter tags know their
            // owner; each matching tag overwrites it.
            ComponentBase activityBase = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Non-tag events give a null name, and every equals check below is then false.
                String name = xmlPullParser.getName();
                String host;
                String protocol;
                String protocolValue;

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (EncryptedStringDecoder.decode(new byte[]{}, 35).equals(name)) {
                            String activityClassName = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 65));
                            if (!TextUtils.isEmpty(activityClassName)) {
                                // A decoded placeholder inside the class name is replaced with the
                                // host package name, so one description can serve any package.
                                activityClassName = activityClassName.replace(StringDecoder2.decode(new byte[]{}, 142), context.getPackageName());
                            }
                            ActivityEntry activityEntry = new ActivityEntry(activityClassName);
                            // True is passed as the second argument to stringToBoolean. A false
                            // result puts the entry in the secondary list; otherwise it goes in
                            // the primary list and its theme is resolved.
                            boolean isDelete = Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 187)), true);
                            if (!isDelete) {
                                spec.addSecondary(activityEntry);
                            } else {
                                spec.add(activityEntry);
                                String keyThemeValue = xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 5));

                                String themeStr = null;
                                if (!TextUtils.isEmpty(keyThemeValue)) {
                                    int index = keyThemeValue.lastIndexOf(StringDecoder2.decode(new byte[]{}, 178));
                                    // Keeps the text after the last separator. If the separator is
                                    // absent, lastIndexOf gives -1 and substring(0) keeps the
                                    // whole value.
                                    themeStr = keyThemeValue.substring(index + 1, keyThemeValue.length());
                                }
                                if (!TextUtils.isEmpty(themeStr)) {
                                    // getIdentifier returns 0 when no matching resource exists,
                                    // which gives the same result as the missing-theme branch.
                                    activityEntry.setTheme(context.getResources().getIdentifier(themeStr, StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 177)));
                                } else {
                                    activityEntry.setTheme(0);
                                }
                            }
                            activityBase = activityEntry;
                        } else if (EncryptedStringDecoder.decode(new byte[]{}, 187).equals(name)) {
                            String entryClassName = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 226));
                            // Entries for this tag are added only to the tertiary list, and only
                            // when the attribute evaluates to false; they still become the owner
                            // of following filters.
                            ActivityEntry entry = new ActivityEntry(entryClassName);
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 152)), true)) {
                                spec.addTertiary(entry);
                            }
                            activityBase = entry;
                        } else if (EncryptedStringDecoder.decode(new byte[]{}, 123).equals(name)) {
                            String serviceClassName = xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 209));
                            ComponentBase serviceBase = new ComponentBase(serviceClassName);
                            boolean isDelete = Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 238)), true);
                            if (!isDelete) {
                                // The service is added to the primary list only when its attribute
                                // evaluates to false.
                                spec.add(serviceBase);
                            }
                            activityBase = serviceBase;
                        } else if (EncryptedStringDecoder.decode(new byte[]{}, 146).equals(name)) {
                            intentFilter = new IntentFilter();
                            // The filter is attached only when the current owner is an
                            // ActivityEntry. Under a service or attribute it is still filled by
                            // later tags but reaches nothing.
                            if (activityBase instanceof ActivityEntry) {
                                ((ActivityEntry) activityBase).addIntentFilter(intentFilter);
                            }
                        } else if (EncryptedStringDecoder.decode(new byte[]{}, 111).equals(name)) {
                            filterTag = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 185));
                            intentFilter.addAction(filterTag);
                        } else if (StringDecoder2.decode(new byte[]{}, 53).equals(name)) {
                            filterTag = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 123));
                            intentFilter.addCategory(filterTag);
                        } else if (StringDecoder2.decode(new byte[]{}, 156).equals(name)) {
                            protocolValue = xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 78));
                            if (!TextUtils.isEmpty(protocolValue)) {
                                // The scheme gets the same kind of placeholder-to-package
                                // substitution as activity class names.
                                intentFilter.addDataScheme(protocolValue.replace(StringDecoder2.decode(new byte[]{}, 200), context.getPackageName()));
                            }
                            host = xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 13));
                            if (!TextUtils.isEmpty(host)) {
                                // A null port means the authority matches any port.
                                intentFilter.addDataAuthority(host, null);
                            }
                            protocol = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 173));
                            if (!TextUtils.isEmpty(protocol)) {
                                // PATTERN_LITERAL requires an exact path match, with no wildcards
                                // or prefixes.
                                intentFilter.addDataPath(protocol, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (EncryptedStringDecoder.decode(new byte[]{}, 17).equals(name)) {
                            String providerClassName = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 65));
                            activityBase = new ComponentBase(providerClassName);
                            // This component always lands in the secondary list, with no boolean
                            // check.
                            spec.addSecondary(activityBase);
                        } else if (StringDecoder2.decode(new byte[]{}, 43).equals(name)) {
                            String metaDataName = xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 195));
                            String metaDataValue = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 150));
                            // one particular key always gets a fixed value
                            if (StringDecoder2.decode(new byte[]{}, 139).equals(metaDataName)) {
                                metaDataValue = StringDecoder2.decode(new byte[]{}, 123);
                            }
                            activityBase = new Attribute(metaDataName, metaDataValue);
                            // The pair is stored as an Attribute, and activityBase now points at
                            // it, so later filter tags are not attached to any activity.
                            spec.add((Attribute) activityBase);
                        } else if (StringDecoder2.decode(new byte[]{}, 92).equals(name)) {
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 125)), true)) {
                                // A single name value goes into the primary list when the flag
                                // evaluates to false; the next two branches do the same for the
                                // secondary and tertiary lists.
                                spec.add(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 247)));
                            }
                        } else if (EncryptedStringDecoder.decode(new byte[]{}, 234).equals(name)) {
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 74)), true)) {
                                spec.addSecondary(xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 203)));
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 80).equals(name)) {
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 200)), true)) {
                                spec.addTertiary(xmlPullParser.getAttributeValue(null, EncryptedStringDecoder.decode(new byte[]{}, 141)));
                            }
                        }
                        break;
                }
                // next() moves to the following event; the loop ends when the parser reports
                // END_DOCUMENT.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Errors are only logged, so malformed input yields whatever entries were added before
            // the failure.
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 103), e);
        } finally {
            if (inputStream != null) {
                try {
                    // A failure to close is swallowed so that the spec is still returned.
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        // The spec is returned even after a caught exception; callers cannot tell a complete parse
        // from a partial one.
        return spec;
    }
}
