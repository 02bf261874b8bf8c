/*
 * Reads an XML asset once into a map from element name to trimmed text, then answers lookups from
 * that map, falling back to a default the caller gives. If the asset cannot be opened or parsed,
 * the result is an empty config instead of an error.
 */
package app.remote.config;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Flat key/value settings read from an XML asset: each child element of the root is one key, its text the value.
 */
public class SimpleXmlConfig {
    private final HashMap<String, String> values = new HashMap<>();

    public static SimpleXmlConfig load(Context context, String assetName) {
        SimpleXmlConfig config = new SimpleXmlConfig();
        try (InputStream in = context.getAssets().open(assetName)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Any document with a DOCTYPE is rejected; such an asset fails to parse, and the
            // config comes back empty.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            // Only direct children of the root are read, and getTextContent joins the text of any
            // nested elements. A name seen twice keeps its last value: in <c><a> x
            // </a><a>y</a></c>, key a maps to y.
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    config.values.put(node.getNodeName(), node.getTextContent().trim());
                }
            }
        } catch (Exception ignored) {
            // no such asset: every lookup gives its default
        }
        return config;
    }

    /**
     * A stored empty string is returned as it is; only a missing key gives the default.
     */
    public String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The same lookup as getValue.
     */
    public String getString(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }
}
