/*
 * Keeps one shared manager for social platform plug-ins and routes the game's calls to them by
 * integer type. init reads XML config lines to get plug-in class names, loads and initialises each
 * class, and adds each one to the agent list once its init callback runs; it then reads the
 * default type from an XML asset. Most actions find the agent with getAgent and either return its
 * answer directly or report it later through notifyResult to the single ResultListener. Activity
 * lifecycle events are forwarded to every loaded agent, and a separate queue holds callbacks that
 * wait for wxAppid.
 */
package com.OO.O.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torletor.auth.SocialPlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.config2.AssetExtractor;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;
import app.model.client.ApiClient;
import app.sdk.core.SdkManager;
import app.service.ResponseCallback;
import app.service.ResponseData;
import app.service.StringCallback;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialAgentManager {
    /**
     * Class names read from the config lines; static, so shared by every instance, and cleared at
     * the start of each loadAgentConfig run before init loads each entry.
     */
    private static final List<String> pluginClassNames = new ArrayList<String>() {
    };
    /**
     * Created on first use by getInstance.
     */
    private static SocialAgentManager instance = null;

    /**
     * Returns the live agent list itself, not a copy, which lets the anonymous init callback in
     * loadAgentClass add to it.
     */
    public static List getAgents(SocialAgentManager socialAgentManager) {
        return socialAgentManager.agents;
    }



    /**
     * Plug-ins whose init has called back; getAgent searches it in insertion order and the
     * lifecycle methods walk it in the same order.
     */
    private List<SocialPlatform> agents = new ArrayList();
    /**
     * Only one listener is kept; a later setResultListener call replaces the earlier one, and null
     * turns reporting off.
     */
    private ResultListener resultListener;

    /** The game's receiver of the social plug-ins' answers: which call answered, the plug-in type, the answer's values. */
    public interface ResultListener {
        void onResult(String action, int agentType, HashMap<String, String> result);
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Asynchronous answers arrive here with an action of login, share, userInfo or permission;
     * with no listener set they are dropped.
     */
    public void notifyResult(String action, int agentType, HashMap<String, String> result) {
        if (resultListener != null) {
            resultListener.onResult(action, agentType, result);
        }
    }
    /**
     * Volatile, so a value written by setWxAppid is seen by registerWxConfigCallback on any
     * thread.
     */
    private volatile String wxAppid;
    /**
     * Created on the first registerWxConfigCallback call; while it is null,
     * notifyWxConfigCallbacks treats it like an empty queue.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * Set at the start of init, so init does its loading only once, even when that loading fails.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init sets it to 1 or to the value named by the asset, so getDefaultAgent
     * before init looks for type 0.
     */
    private int defaultType = 0;


    /**
     * Hands the current wxAppid to every queued callback and removes each one after it runs. The
     * queue is a CopyOnWriteArrayList, so the iterator walks a snapshot and the removals inside
     * the loop don't disturb it. Locking on the class object keeps two runs of this method from
     * overlapping. With no queue or an empty one it only logs.
     */
    private void notifyWxConfigCallbacks() {
        synchronized(SocialAgentManager.class) {
            if (this.wxConfigCallbacks != null && this.wxConfigCallbacks.size() != 0) {
                Iterator iterator = this.wxConfigCallbacks.iterator();

                while(iterator.hasNext()) {
                    StringCallback cb = (StringCallback)iterator.next();
                    // Whatever value setWxAppid stored is passed on, even an empty one; only
                    // registerWxConfigCallback checks for emptiness.
                    cb.onResult(this.wxAppid);
                    this.wxConfigCallbacks.remove(cb);
                }

            } else {
                LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 49));
            }
        }
    }

    /**
     * Fills pluginClassNames from the config lines. The index file name comes from ApiClient text,
     * each line that AssetExtractor returns is parsed as a whole XML document, and the text of the
     * first element with the looked-up tag becomes one class name. A null context leaves the list
     * as it was.
     */
    private void loadAgentConfig(Context context) {
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 35));
        if (context != null) {
            // Clearing first means a repeated call doesn't duplicate names.
            pluginClassNames.clear();

            // The try wraps the whole loop, so an IO or XML error on one line skips every line
            // after it; names added before the failure stay in the list.
            try {
                String socialAgentJsonIndexFile =  ApiClient.shared().getText(EncryptedStringDecoder.decode(new byte[]{}, 145));
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 233), EncryptedStringDecoder.decode(new byte[]{}, 137) + socialAgentJsonIndexFile);
                List<String> configs = AssetExtractor.readConfigLines(context, socialAgentJsonIndexFile);
                LogHelper.logInfo(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 33) + configs);
                if (configs != null && configs.size() != 0) {
                    Iterator iterator = configs.iterator();

                    while(iterator.hasNext()) {
                        String xml = (String)iterator.next();
                        // getBytes uses the platform's default charset, and a new DocumentBuilder
                        // is made for every line.
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
                        Element root = doc.getDocumentElement();
                        if (root != null) {
                            LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 22));
                            // Only the first matching element counts, so a line with several
                            // yields one name; item(0) gives null when the tag is absent, and then
                            // the line adds nothing.
                            Element element = (Element)root.getElementsByTagName(EncryptedStringDecoder.decode(new byte[]{}, 51)).item(0);
                            if (element != null) {
                                pluginClassNames.add(element.getTextContent());
                                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 122) + element.getTextContent());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } finally {
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 145));
            }

        }
    }
    /**
     * Loads className with this class's loader and, if the class implements SocialPlatform,
     * creates it through its no-argument constructor and calls init with the SDK context. The
     * agent joins the list only when init runs the callback, so a platform that never calls back
     * is never found by getAgent. Any exception, including a missing class, is swallowed, and a
     * class that isn't a SocialPlatform is skipped.
     */
    public void loadAgentClass(String className) {
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 186) + className);
        if (className == null) {
            return;
        }
        Class<?> baseClass = SocialPlatform.class;
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<?> socialClass = classLoader.loadClass(className);
            if (baseClass.isAssignableFrom(socialClass)) {
                final SocialPlatform socialPlatform = (SocialPlatform) socialClass.newInstance();
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 80));
                socialPlatform.init(SdkManager.instance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 46), EncryptedStringDecoder.decode(new byte[]{}, 229) + className);
                        SocialAgentManager.getAgents(SocialAgentManager.this).add(socialPlatform);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the manager on the first call; later calls return the same object.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }
        return instance;
    }


    //分享
    public void share(HashMap<String, String> params){
        // Posts a runnable that reads the agent type from params as an integer, calls that agent's
        // share and reports a non-null answer as a share result under the same type. Null params,
        // a missing key or an unregistered type make it do nothing; a non-numeric type makes
        // parseInt throw inside the runnable.
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    if (params.get(EncryptedStringDecoder.decode(new byte[]{}, 255)) != null) {
                        // type is effectively final, which lets the answer callback below report
                        // under it.
                        int type = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 243)));
                        SocialPlatform socialPlatform = getInstance().getAgent(type);
                        if (socialPlatform != null) {
                            socialPlatform.share(params, new ResponseCallback() {
                                @Override
                                public void onResult(ResponseData responseData) {
                                    if (responseData != null) {
                                        HashMap<String, String> result = new HashMap<>();
                                        responseData.fillParams(result);
                                        getInstance().notifyResult("share", type, result);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }
    //邀请好友
    public void invite(HashMap<String, String> params){
        // Works like share, finding the agent by the integer type in params, but the answer passed
        // to the callback is not reported anywhere.
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    if (params.get(EncryptedStringDecoder.decode(new byte[]{}, 84)) != null) {
                        int type = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 203)));

                        SocialPlatform socialPlatform = getInstance().getAgent(type);
                        if (socialPlatform != null) {
                            socialPlatform.invite(params, new ResponseCallback() {
                                @Override
                                public void onResult(ResponseData responseData) {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs at once in the caller's thread instead of through Handlers.post, and answers false when
     * params, the type entry or the agent is missing.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(EncryptedStringDecoder.decode(new byte[]{}, 215)) != null) {
            int type = Integer.parseInt(params.get(EncryptedStringDecoder.decode(new byte[]{}, 187)));
            SocialPlatform socialPlatform = getInstance().getAgent(type);
            if (socialPlatform != null) {
                return socialPlatform.inviteEnable();
            }
        }

        return false;
    }

    /**
     * Linear search of agents that returns the first one whose getType equals type, or null when
     * none does; with duplicate types the earlier-loaded agent wins. For example, with agents of
     * types 2 and 1 added in that order, getAgent(1) checks type 2 and then returns the second
     * agent.
     */
    public SocialPlatform getAgent(int type) {
        Iterator iterator = this.agents.iterator();

        SocialPlatform p;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            p = (SocialPlatform)iterator.next();
        } while(p.getType() != type);

        return p;
    }

    /**
     * Before init this looks for type 0; after it, for the configured type.
     */
    public SocialPlatform getDefaultAgent() {
        return this.getAgent(this.defaultType);
    }

    /**
     * Loads plug-in names and classes first, then sets the default type. defaultType is set to 1
     * before the asset is read, so a missing asset, a parse failure, a missing element or text
     * that matches none of the four names all leave it at 1; the four matches give 1, 2, 3 and 4
     * in order.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                // Flagged before loading, so a failure below isn't retried on the next call.
                this.inited = true;

                //加载协议文件并加载协议类
                this.loadAgentConfig(SdkManager.instance().getContext());
                // Names are loaded in config order, but each agent reaches the list only when its
                // own init callback runs.
                for (String pn : pluginClassNames) {
                    this.loadAgentClass(pn);
                }

                this.defaultType = 1;

                try {
                    InputStream input = SdkManager.instance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 173));
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        Element element = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 116)).item(0);
                        if (element != null) {
                            String defaultTypeStr = element.getTextContent();
                            if (defaultTypeStr.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 204))) {
                                this.defaultType = 1;
                            } else if (defaultTypeStr.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 116))) {
                                this.defaultType = 2;
                            } else if (defaultTypeStr.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 166))) {
                                this.defaultType = 3;
                            } else if (defaultTypeStr.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 192))) {
                                this.defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Runs directly instead of being posted; when no agent matches type the call is ignored.
     */
    public void launchMiniProgram(final int type, String userName, String path) {
        SocialPlatform socialPlatform = getInstance().getAgent(type);
        if (socialPlatform != null) {
            socialPlatform.launchMiniProgram(userName, path);
        }
    }

    /**
     * Only type 3 does anything. getPackageInfo throws when the package named by the first decoded
     * string isn't installed, and that, or a failure to start the first intent, sends control to
     * the catch branch, which starts a second intent built from url. packetName is used only in
     * the first intent.
     */
    public void launchPage(final int type ,String packetName , String url) {
        if (type==3){
            try {
                SdkManager.instance().getContext().getPackageManager().getPackageInfo(EncryptedStringDecoder.decode(new byte[]{}, 31), 0);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 192), Uri.parse(EncryptedStringDecoder.decode(new byte[]{}, 228)+packetName));
                SdkManager.instance().getContext().startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(EncryptedStringDecoder.decode(new byte[]{}, 24), Uri.parse(EncryptedStringDecoder.decode(new byte[]{}, 67)+url));
                SdkManager.instance().getContext().startActivity(intent);
            }
        }
    }

    /**
     * Passes userInfo to the agent for type at once; when no agent matches it is ignored.
     */
    public void setUserInfo(int type, HashMap<String, String> userInfo) {
        SocialPlatform socialPlatform = getInstance().getAgent(type);
        if (socialPlatform != null) {
            socialPlatform.setUserInfo(userInfo);
        }
    }
    /*
      用于绑定活动页生命周期
     */
    public void activityOnCreate(Activity activity) {
        // init runs first so the plug-ins are loaded before onCreate is forwarded; the other
        // lifecycle methods don't call init and reach only agents already in the list.
        this.init();

        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onCreate(activity);
        }

    }

    /**
     * Forwards the new intent to every agent in list order; with no agents loaded nothing happens.
     */
    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onNewIntent(activity, intent);
        }

    }

    /**
     * Each agent receives every activity result whatever its request code; this method does no
     * filtering.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onResume(activity);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onPause(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onDestroy(activity);
        }

    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onConfigurationChanged(activity, configuration);
        }

    }

    public void activityOnStop(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onStop(activity);
        }

    }

    public void activityOnRestart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onRestart(activity);
        }

    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onSaveInstanceState(activity, bundle);
        }

    }

    public void activityonStart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform)iterator.next();
            socialPlatform.onStart(activity);
        }

    }

    /**
     * Delivers wxAppid at once when it is already non-empty, otherwise queues the callback until
     * setWxAppid. The queue is created even when callback is null, and a null callback is dropped.
     */
    public void registerWxConfigCallback(StringCallback callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList();
        }

        if (callback != null) {
            if (! TextUtils.isEmpty(this.wxAppid)) {
                callback.onResult(this.wxAppid);
            } else {
                this.wxConfigCallbacks.add(callback);
            }
        }

    }

    /**
     * Stores the id and then flushes the queue, so callbacks registered earlier receive this value
     * and are removed.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        this.notifyWxConfigCallbacks();
    }

    /**
     * 是否支持某个接口
     *
     * @param type 类型
     */
    public boolean isSupportSocialAgent(int type) {
        // Answers false when no agent for type is loaded, and otherwise whatever the agent's
        // isSupport returns.
        SocialPlatform socialPlatform = getInstance().getAgent(type);
        if (socialPlatform != null) {
            return socialPlatform.isSupport();
        }
        return false;
    }

    /**
     * Like isSupportSocialAgent, this gives false when the agent isn't loaded.
     */
    public boolean isLogined(int type) {
        SocialPlatform socialPlatform = getInstance().getAgent(type);
        if (socialPlatform != null) {
            return socialPlatform.isLogined();
        }
        return false;
    }

    public boolean isInited(int d) {
        SocialPlatform socialPlatform = getInstance().getAgent(d);
        if (socialPlatform != null) {
            return socialPlatform.isInited();
        }
        return false;
    }

    /**
     * The lookup happens inside the posted runnable, so an agent that joins the list before the
     * runnable runs is still found.
     */
    public void logout(final int type) {
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform socialPlatform = getInstance().getAgent(type);
                if (socialPlatform != null) {

                    socialPlatform.logout();
                }
            }
        });
    }

    /**
     * d becomes the task's type: 0 selects the untyped refresh and any other value the typed one;
     * either answer is reported under userInfo.
     */
    public void updateUserInfo(final int type, final int d) {
        Handlers.post(new UpdateUserInfoTask(this, type, d));
    }

    /**
     * Unlike the task-based overload, the answer goes to pcb instead of the listener, and pcb gets
     * null when no agent matches, so it must accept null.
     */
    public void updateUserInfo(final int type, final ResponseCallback pcb) {
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform socialPlatform = getInstance().getAgent(type);
                if (socialPlatform != null) {
                    socialPlatform.updateUserInfo(pcb);
                } else {
                    pcb.onResult(null);
                }
            }
        });
    }

    /**
     * The answer reaches the listener as a login result through LoginTask and LoginCallback.
     */
    public void login(int loginType) {
        Handlers.post(new LoginTask(this, loginType));
    }

    /**
     * d is forwarded as the extra type argument of the agent's login.
     */
    public void login(int loginType, int d) {
        Handlers.post(new LoginWithTypeTask(this, loginType, d));

    }

    /**
     * The answer goes straight to pcb; pcb.onResult(null) signals that no agent for loginType is
     * loaded.
     */
    public void login(final int loginType, final ResponseCallback pcb) {
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform socialPlatform = getInstance().getAgent(loginType);
                if (socialPlatform != null) {
                    socialPlatform.login(pcb);
                } else {
                    pcb.onResult(null);
                }
            }
        });
    }

    /**
     * Always uses the agent of type 1, whatever the default type is, and calls pcb with null when
     * that agent is missing.
     */
    public void openWxCustomer(final String url, final String pkg, final ResponseCallback pcb) {
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform socialPlatform = getInstance().getAgent(1);
                if (socialPlatform != null) {
                    socialPlatform.openWxCustomer(url, pkg, pcb);
                } else {
                    pcb.onResult(null);
                }
            }
        });
    }

    public void openApplication(final int type) {
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform socialPlatform = getInstance().getAgent(type);
                if (socialPlatform != null) {
                    socialPlatform.openApplication();
                }
            }
        });
    }

    /**
     * Returns a new map filled from the agent's stored login answer, or null when the agent or its
     * answer is missing.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialPlatform socialPlatform = getInstance().getAgent(type);
        if (socialPlatform != null) {
            ResponseData responseData = socialPlatform.getLoginResult();
            if (responseData != null) {
                HashMap<String, String> result = new HashMap<>();
                responseData.fillParams(result);
                return result;
            }
        }
        return null;
    }

    // 向用户要权限.
    public void askPeopleForSomething(final int agentType, final String[] permission, final String nativeMessage, final String nativeTitle, int nType) {
        // The agent is chosen by nType while agentType is passed to it as the first argument, and
        // the answer is reported as a permission result under nType.
        SocialPlatform socialPlatform = getInstance().getAgent(nType);
        if (socialPlatform != null) {
            socialPlatform.askPeopleForSomething(agentType, permission, nativeMessage, nativeTitle, new ResponseCallback() {
                @Override
                public void onResult(ResponseData responseData) {
                    HashMap<String, String> result = new HashMap<>();
                    responseData.fillParams(result);
                    getInstance().notifyResult("permission", nType, result);
                }
            });
        }
    }

    /**
     * Same pattern as getLoginResult, applied to the agent's user info.
     */
    public HashMap<String, String> getUserInfo(int type) {
        SocialPlatform socialPlatform = getInstance().getAgent(type);
        if (socialPlatform != null) {
            ResponseData responseData = socialPlatform.getUserInfo();
            if (responseData != null) {
                HashMap<String, String> result = new HashMap<>();
                responseData.fillParams(result);
                return result;
            }
        }
        return null;
    }
}
