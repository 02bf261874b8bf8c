/*
 * Resolves string configuration values for a package by asking an ordered list of sources and
 * falling back to a caller-supplied default. The singleton from getInstance must receive a Context
 * through attachContext before any lookup returns more than the default. For each package, a
 * preferences-backed source and a file-backed source are built once and cached. The preferences
 * source first imports a checksummed JSON file into SharedPreferences and then reads a snapshot of
 * all preferences. The file source parses its own JSON file lazily, and both sources reach
 * readBytes and parseConfig through the static bridge methods at the end.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Stores the application context rather than the caller's, so the singleton does not hold on
     * to a shorter-lived component; it stays null until attachContext gets a non-null argument.
     */
    private Context context;
    private static ConfigManager instance;
    /**
     * Per-package source lists, created on the first lookup and only touched inside the
     * synchronized getValueForPackage.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;
    private final static String unusedNullTag = null;
    
    private static final String logTag = EncryptedStringDecoder.decryptBase64(new byte[] {  }, 84);

    private static final String constantB = StringDecoder2.decode(new byte[] {  }, 56);
    private static final String constantC = StringDecoder2.decode(new byte[] {  }, 127);
    private static final String constantD = EncryptedStringDecoder.decryptBase64(new byte[] {  }, 53);
    private static final String constantE = StringDecoder2.decode(new byte[] {  }, 90);
    private static final String constantF = StringDecoder2.decode(new byte[] {  }, 171);
    private static final String constantG = StringDecoder2.decode(new byte[] {  }, 34);
    private static final String constantH = EncryptedStringDecoder.decryptBase64(new byte[] {  }, 42);

    private ConfigManager() {
    }

    /**
     * A null argument is only logged, leaving any previously attached context in place.
     */
    public void attachContext(Context context) {
        if(context == null) {
            Log.e(logTag, StringDecoder2.decode(new byte[] {  }, 158));
        } else {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * The package name comes from a decoder call; if that yields null, getValueForPackage falls
     * back to the context's own package.
     */
    public String getValue(String key, String defVal) {
        return this.getValueForPackage(key, defVal, StringDecoder2.decode(new byte[] {  }, 46));
    }

    /**
     * Returns defVal when no context is attached or the key is empty; otherwise it returns the
     * first non-empty value from the package's sources, or defVal when none has one. defVal may
     * itself be null.
     */
    public synchronized String getValueForPackage(String key, String defVal, String packageName) {
        if(this.context == null) {
            Log.e(logTag, EncryptedStringDecoder.decryptBase64(new byte[] {  }, 157));
            return defVal;
        } else if(TextUtils.isEmpty(key)) {
            Log.e(logTag, EncryptedStringDecoder.decryptBase64(new byte[] {  }, 56));
            return defVal;
        } else {
            if(packageName == null) {
                packageName = this.context.getPackageName();
            }

            if(this.sourcesByPackage == null) {
                this.sourcesByPackage = new HashMap();
            }

            Log.d(logTag, StringDecoder2.decode(new byte[] {  }, 65) + this.sourcesByPackage.size());
            // The first call for package p builds [prefs source, file source] and stores it, so
            // later calls reuse the same objects and their loaded state.
            List sources = (List)this.sourcesByPackage.get(packageName);
            if(sources == null) {
                // Preferences-backed source is queried before the plain file source.
                sources = new ArrayList();
                sources.add(new ConfigManager.PrefsConfigSource(packageName));
                sources.add(new ConfigManager.FileConfigSource(packageName));
                this.sourcesByPackage.put(packageName, sources);
            }

            String value = this.queryValue(key, sources);
            // queryValue reports a miss as an empty string, and that is turned into the default
            // here.
            if(TextUtils.isEmpty(value) || "".equals(value)) {
                value = defVal;
            }

            return value;
        }
    }

    /**
     * Walks the sources in list order and asks a source only if isAvailable returns true; the
     * first non-empty answer wins. Calling isAvailable on the preferences source is what triggers
     * its one-time import.
     */
    private String queryValue(String key, List<ConfigSource> list) {
        String value = null;
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            ConfigSource config = (ConfigSource)iterator.next();
            if(config.isAvailable()) {
                value = config.getValue(key);
                if(!TextUtils.isEmpty(value)) {
                    break;
                }
            }
        }

        if(TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Decodes the bytes with a decoded charset name and parses the trimmed text as a JSON object.
     * Without the expected top-level key it returns null; otherwise it reads an array and keeps
     * items whose key and value fields are both non-empty. A later duplicate key overwrites an
     * earlier one, and a missing field makes getString throw, which aborts the whole parse.
     */
    private Map<String, String> parseConfig(byte[] data) throws UnsupportedEncodingException, JSONException {
        JSONObject object = new JSONObject((new String(data, EncryptedStringDecoder.decryptBase64(new byte[] {  }, 255))).trim());
        if(!object.has(StringDecoder2.decode(new byte[] {  }, 46))) {
            return null;
        } else {
            JSONArray array = object.getJSONArray(StringDecoder2.decode(new byte[] {  }, 78));
            HashMap map = new HashMap();

            for(int i = 0; i < array.length(); ++i) {
                JSONObject item = array.getJSONObject(i);
                String k = item.getString(EncryptedStringDecoder.decryptBase64(new byte[] {  }, 85));
                String v = item.getString(EncryptedStringDecoder.decryptBase64(new byte[] {  }, 113));
                if(!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    map.put(k, v);
                }
            }

            return map;
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks. Any exception, such as a missing file, is logged
     * and yields null, and both streams are closed in finally either way.
     */
    private byte[] readBytes(File file) {
        FileInputStream fi = null;
        ByteArrayOutputStream bos = null;

        // The catch breaks out of this labeled block so control reaches the trailing return null,
        // while a successful read returns its result from inside the block.
        readFailed: {
            byte[] result;
            try {
                fi = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                bos = new ByteArrayOutputStream(1024);

                while(true) {
                    int len = fi.read(buffer);
                    if(len == -1) {
                        result = bos.toByteArray();
                        break;
                    }

                    bos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                Log.e(logTag, EncryptedStringDecoder.decryptBase64(new byte[] {  }, 26), e);
                break readFailed;
            } finally {
                if(fi != null) {
                    try {
                        fi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return result;
        }

        return null;
    }

    /**
     * Creates the single instance lazily, checking again under the class lock so two first callers
     * do not each build one.
     */
    public static ConfigManager getInstance() {
        if(instance == null) {
            synchronized(ConfigManager.class) {
                if(instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }
    
    /**
     * Always reports itself available, so it is queried before the file source on every lookup.
     */
    public class PrefsConfigSource extends ConfigManager.BaseConfigSource implements ConfigSource {
        private boolean loaded = false;
        /**
         * Snapshot of all preferences taken on the first getValue; later preference changes are
         * not seen by this object.
         */
        private Map<String, ?> cache;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

		// Imports a config file named "<crc><packageName>" into preferences once,
		// if its checksum matches and it was not imported before.
		private void loadOnce() {
			// The flag is set before any work, so a failed or partial import is not retried by
			// this source object.
			if (this.loaded) {
				return;
			}
			this.loaded = true;
			File configFile = null;
			// Only the first file whose path ends with the package name is used, and the order of
			// listFiles is not specified.
			File configDir = new File(StringDecoder2.decode(new byte[] {}, 17));
			if (configDir.exists()) {
				File[] configs = configDir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File f) {
						if (f == null) {
							return false;
						}

						String path = f.getPath();
						return TextUtils.isEmpty(path) ? false : path.endsWith(
								PrefsConfigSource.this.packageName);
					}
				});
				if (configs != null && configs.length > 0) {
					configFile = configs[0];
				}
			}

			if (configFile != null && configFile.exists()) {
				String fileName = configFile.getName();
				int index = fileName.lastIndexOf(this.packageName);

				// A name made of a prefix P followed by the package name gives an index equal to
				// P's length and a crc of P. An index of zero means there is no prefix, and a
				// negative index means the package name is absent, so there is no checksum to
				// compare.
				if (index <= 0) {
					return;
				}

				try {
					SharedPreferences prefs = ConfigManager.this.context
							.getSharedPreferences(StringDecoder2.decode(new byte[] {}, 160), 0);
					String crc = fileName.substring(0, index);
					String version = prefs.getString(StringDecoder2.decode(new byte[] {}, 195)
							+ this.packageName, "");
					// A stored checksum equal to the file's prefix means this exact file was
					// already imported.
					if (version.equals(crc)) {
						Log.i(ConfigManager.logTag, StringDecoder2.decode(new byte[] {}, 253));
						return;
					}

					byte[] configs = ConfigManager.readFile(ConfigManager.this, configFile);
					if (configs == null) {
						Log.e(ConfigManager.logTag,
								EncryptedStringDecoder.decryptBase64(new byte[] {}, 92));
						return;
					}

					// The CRC32 of the file bytes, formatted with a decoded pattern, must equal
					// the name prefix exactly, so the name must carry the checksum in that same
					// format.
					CRC32 checksum = new CRC32();
					checksum.update(configs);
					String actualCrc = String.format(StringDecoder2.decode(new byte[] {}, 250),
							Long.valueOf(checksum.getValue()));
					if (!crc.equals(actualCrc)) {
						Log.e(ConfigManager.logTag,
								EncryptedStringDecoder.decryptBase64(new byte[] {}, 172));
						return;
					}

					Map config = ConfigManager.this.parseConfig(configs);
					// The checksum and all values go into one commit, so a failed commit leaves
					// the old stored checksum and the file counts as not yet imported next time.
					if (config != null && config.size() > 0) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(StringDecoder2.decode(new byte[] {}, 197) + this.packageName,
								actualCrc);
						Iterator itr = config.entrySet().iterator();
						while (itr.hasNext()) {
							Map.Entry entry = (Map.Entry) itr.next();
							editor.putString((String) entry.getKey(),
									(String) entry.getValue());
						}

						if (!editor.commit()) {
							Log.e(ConfigManager.logTag,
									EncryptedStringDecoder.decryptBase64(new byte[] {}, 136));
							return;
						}
					}
				} catch (Exception e) {
					// Any failure is only logged, and loaded stays true.
					Log.e(ConfigManager.logTag,
							StringDecoder2.decode(new byte[] {}, 225), e);
				}
			}
		}


        @Override
        public boolean isAvailable() {
            this.loadOnce();
            return true;
        }

        @Override
        public String getValue(String key) {
            // Non-string preference values are reported as missing, so the lookup falls through to
            // the next source.
            SharedPreferences sp = ConfigManager.this.context.getSharedPreferences(StringDecoder2.decode(new byte[] {}, 180), 0);
            if (this.cache == null) {
                this.cache = sp.getAll();
            }

            Object v = this.cache.get(key);
            if (v == null) {
                return "";
            } else if (v instanceof String) {
                return (String) v;
            } else {
                return "";
            }
        }
    }

    /**
     * Reads key/value pairs from a file whose path is a decoded prefix plus the package name.
     */
    public class FileConfigSource extends ConfigManager.BaseConfigSource implements ConfigSource {
        private Map<String, String> values;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        private void loadFromFile() {
            // The map is created before reading, so a missing or unparsable file is tried once and
            // later calls see an empty map.
            if (this.values == null) {
                this.values = new HashMap();
                File file = new File(EncryptedStringDecoder.decryptBase64(new byte[] { }, 25) + this.packageName);
                byte[] data = ConfigManager.readFile(ConfigManager.this, file);
                if (data == null) {
                    Log.e(ConfigManager.getLogTag(), StringDecoder2.decode(new byte[] { }, 15));
                    return;
                }

                try {
                    Map parsed = ConfigManager.parseConfig(ConfigManager.this, data);
                    if (parsed != null) {
                        this.values.putAll(parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public boolean isAvailable() {
            // Once a load has been attempted, this stays true even if the file disappears, and
            // getValue then answers from the cached map.
            return this.values != null || (new File(StringDecoder2.decode(new byte[] { }, 87) + this.packageName)).exists();
        }

        @Override
        public String getValue(String key) {
            this.loadFromFile();
            String value = this.values.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    /**
     * Holds the package name for both sources. Being an inner class, each instance is tied to the
     * enclosing manager's context.
     */
    public abstract class BaseConfigSource implements ConfigSource {
        public String packageName = null;

        public BaseConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Callers check isAvailable before getValue, and an empty string from getValue means no value.
     */
    public interface ConfigSource {
        boolean isAvailable();

        String getValue(String key);
    }
    
    /**
     * These static bridges let the inner source classes reach the manager's private members
     * through an explicit instance.
     */
    public static Context getContext(ConfigManager mgr) {
    	return mgr.context;
    }
    
    public static String getLogTag() {
    	return logTag;
    }
    
    public static byte[] readFile(ConfigManager mgr, File file) {
    	return mgr.readBytes(file);
    }
    
    public static Map parseConfig(ConfigManager mgr, byte[] data) 
    		throws UnsupportedEncodingException, JSONException {
    	return mgr.parseConfig(data);
    }
}
