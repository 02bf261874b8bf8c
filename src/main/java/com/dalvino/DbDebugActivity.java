/*
 * Shows a debug screen that loads stored device and config values into inputs and spinners, lets
 * the user write them back, and fills read-only views with device and config text. If the static
 * verified flag on TextCopier is not yet set, the panel starts hidden behind a non-cancelable
 * dialog that asks for a code. A correct entry sets the flag and reveals the panel, and the
 * negative button closes the activity. All wiring happens in onCreate: fields are filled from
 * DeviceInfo when the screen is created, and only the save button pushes edits back, so unsaved
 * edits are lost on exit. A stored int picks the debug mode spinner position and, when it is 1,
 * enables SDK debug reporting and logging at creation time.
 */
package com.dalvino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.sdk.core.ReportConfig;
import app.sdk.core.SdkManager;
import app.sdk.core.support.event.EventDispatcher;
import app.config2.LogHelper;
import app.tools.state.TextCopier;

import com.config.ConfigManager;
import com.device.DeviceInfo;
import com.yh.wdslm.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Views are kept in public fields so the anonymous listeners created in onCreate can read their
 * current contents when they are clicked, rather than values captured at creation.
 */
public class DbDebugActivity extends Activity {

    /**
     * Assigned only inside the code gate branch. When the verified flag is already set at
     * creation, this stays null and the panel keeps whatever visibility the layout gives it.
     */
    public View debugPanel;
    public Spinner debugModeSpinner;
    public EditText queryInput;
    public EditText descriptionInput;
    public EditText appNameInput;

    public Spinner valuePresetSpinner;

    public Spinner effectSpinner;

    public TextView queryResult;
    public Spinner modeSpinner;
    public Spinner riskLevelSpinner;
    public Spinner permissionSpinner;
    public EditText appIdInput;

    public Spinner storageTypeSpinner;
    public EditText keyInput;
    public Spinner keyPresetSpinner;
    public EditText valueInput;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);
        // The dialog's content view is inflated with no parent because the AlertDialog hosts it
        // through setView. Its input is captured as a final local so the positive listener can
        // read the typed code when the button is pressed.
        final View inflate = getLayoutInflater().inflate(R.layout.qr3, null);
        final EditText editText = inflate.findViewById(R.id.js3);
        // The flag is static, so once any instance accepts the code, later instances in the same
        // process skip the dialog and show the panel directly.
        if (!TextCopier.verified) {
            debugPanel = findViewById(R.id.mb2);
            // INVISIBLE rather than GONE keeps the panel's layout space, so revealing it later
            // does not reflow the screen.
            debugPanel.setVisibility(View.INVISIBLE);
            final SimpleDateFormat format = new SimpleDateFormat(
                    StringDecoder2.decode(new byte[]{}, 3), Locale.getDefault());
            // format1 is taken once here and used for both the log line and the expected code. The
            // expected input therefore stays fixed for this dialog's lifetime, even if the clock
            // moves on while it is open.
            final String format1 = format.format(new Date());
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 46),
                    StringDecoder2.decode(new byte[]{}, 182) + format1);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(EncryptedStringDecoder.decryptBase64(new byte[]{}, 236))
                    .setView(inflate);
            // Dismissing alone would leave the user on a hidden panel with no way in, so the
            // activity is finished as well.
            final DialogInterface.OnClickListener negative = (DialogInterface.OnClickListener) (dialog, which) -> {
                dialog.dismiss();
                finish();
            };
            final AlertDialog.Builder negativeButton = builder
                    .setNegativeButton(StringDecoder2.decode(new byte[]{}, 173), negative);

            final DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Before the code is checked, a boolean field on the dialog's superclass,
                        // named by a decoded string, is set to false through reflection. If the
                        // lookup or the write fails, the exception is only printed and the check
                        // below still runs.
                        final Field declaredField = dialog.getClass().getSuperclass()
                                .getDeclaredField(StringDecoder2.decode(new byte[]{}, 251));
                        declaredField.setAccessible(true);
                        declaredField.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The expected code ends with the current formatted date
                    if (editText.getText().toString().equals(
                            StringDecoder2.decode(new byte[]{}, 220) + format1)) {
                        // The static flag is set before the reflective write below. Later launches
                        // skip the gate even if that write throws.
                        TextCopier.verified = true;
                        debugPanel.setVisibility(View.VISIBLE);
                        try {
                            // On success, a field looked up by a second decoded name is set to
                            // true just before dismiss. Any exception is printed, and dismiss runs
                            // either way.
                            final Field declaredField = dialog.getClass().getSuperclass()
                                    .getDeclaredField(StringDecoder2.decode(new byte[]{}, 5));
                            declaredField.setAccessible(true);
                            declaredField.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        // A wrong code only shows a toast. Nothing on this path dismisses the
                        // dialog or finishes the activity.
                        Toast
                                .makeText(DbDebugActivity.this,
                                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 70),
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            };
            final AlertDialog.Builder positiveButton = negativeButton.setPositiveButton(
                    StringDecoder2.decode(new byte[]{}, 251), positive);
            final AlertDialog alertDialog = positiveButton.create();
            // A non-cancelable dialog ignores back presses and outside touches, so only the two
            // buttons can leave it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        appNameInput = findViewById(R.id.rj4);
        appNameInput.setText(DeviceInfo.getAppName());
        appIdInput = findViewById(R.id.qb4);
        appIdInput.setText(DeviceInfo.getAppId());

        // Each two-state spinner here and below follows the same rule. It selects position 0 when
        // the stored value equals the decoded string and position 1 for any other value. Save
        // later writes the selected item's text, not the index.
        modeSpinner = findViewById(R.id.haq);
        if (DeviceInfo.getMode().equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 120))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }
        riskLevelSpinner = findViewById(R.id.ufz);
        if (DeviceInfo.getRiskLevel().equals(StringDecoder2.decode(new byte[]{}, 125))) {
            riskLevelSpinner.setSelection(0);
        } else {
            riskLevelSpinner.setSelection(1);
        }
        descriptionInput = findViewById(R.id.t_v);
        descriptionInput.setText(DeviceInfo.getDescription());
        permissionSpinner = findViewById(R.id.zhm);
        if (DeviceInfo.getPermission().equals(StringDecoder2.decode(new byte[]{}, 30))) {
            permissionSpinner.setSelection(0);
        } else {
            permissionSpinner.setSelection(1);
        }
        effectSpinner = findViewById(R.id.xac);
        if (DeviceInfo.getEffect().equals(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 148))) {
            effectSpinner.setSelection(0);
        } else {
            effectSpinner.setSelection(1);
        }
        storageTypeSpinner = findViewById(R.id.xjh);
        if (DeviceInfo.getStorageType()
                .equals(StringDecoder2.decode(new byte[]{}, 154))) {
            storageTypeSpinner.setSelection(0);
        } else {
            storageTypeSpinner.setSelection(1);
        }
        keyInput = findViewById(R.id.st2);
        keyInput.setText(DeviceInfo.getKey());
        // Copy the chosen preset into the key field
        keyPresetSpinner = findViewById(R.id.z_c);
        keyPresetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // String.valueOf turns the adapter's item into text for the input. A null item
                // would appear as the text null.
                keyInput.setText(String.valueOf(keyPresetSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        valueInput = findViewById(R.id.lch);
        valueInput.setText(DeviceInfo.getValue());
        // Copy the chosen preset into the value field
        valuePresetSpinner = findViewById(R.id.dfx);
        valuePresetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                valueInput.setText(String.valueOf(valuePresetSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        debugModeSpinner = findViewById(R.id.i0w);
        // A stored value of 1 selects position 1. Save writes the spinner's position back through
        // saveStoredInt, so the stored int and the spinner position are the same number, for
        // example 1 for debug and 0 otherwise.
        if (DeviceInfo.getStoredInt() == 1) {
            debugModeSpinner.setSelection(1);
            // The report config turns debug mode on and stops sending on start and on exit. Its
            // debug flag is then dispatched through EventDispatcher and used to enable SdkManager
            // logging. This happens only here at creation, never when the user saves.
            final ReportConfig.ConfigBuilder configBuilder = new ReportConfig.ConfigBuilder();
            configBuilder.disableSendOnStart();
            configBuilder.setDebugMode(true);
            configBuilder.disableSendOnExit();
            final ReportConfig build = configBuilder.build();
            if (build != null) {
                EventDispatcher.getInstance().dispatch(build.getDebug());
            }
            SdkManager.instance().setLogEnabled(build.getDebug());
        } else {
            debugModeSpinner.setSelection(0);
        }
        /**
         * 写入数据
         */
        findViewById(R.id.dzj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is written back in one click, in the order shown. Text inputs store
                // their current text, the two-state spinners store their selected item's text, and
                // the debug mode spinner stores its position. Nothing is validated, so empty
                // inputs are stored as empty strings.
                DeviceInfo.setAppName(appNameInput.getText().toString());
                DeviceInfo.setAppId(appIdInput.getText().toString());
                DeviceInfo.setMode(modeSpinner.getSelectedItem().toString());
                DeviceInfo.setRiskLevel(riskLevelSpinner.getSelectedItem().toString());
                DeviceInfo.setDescription(descriptionInput.getText().toString());
                DeviceInfo.setPermission(permissionSpinner.getSelectedItem().toString());
                DeviceInfo.setEffect(effectSpinner.getSelectedItem().toString());
                DeviceInfo.setStorageType(storageTypeSpinner.getSelectedItem().toString());
                DeviceInfo.setKey(keyInput.getText().toString());
                DeviceInfo.setValue(valueInput.getText().toString());
                // The position saved here is what getStoredInt is compared against on the next
                // creation. A change of debug mode takes effect only when the activity is opened
                // again.
                DeviceInfo.saveStoredInt(debugModeSpinner.getSelectedItemPosition());
                Toast.makeText(
                        DbDebugActivity.this,
                        StringDecoder2.decode(new byte[]{}, 211), Toast.LENGTH_SHORT).show();

            }
        });
        /**
         * 返回按钮
         */
        findViewById(R.id.opv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving. Anything edited since the last save is discarded, because
                // the fields are read only by the save listener.
                finish();
            }
        });
        /**
         * 输入框
         */
        queryInput = findViewById(R.id.x86);
        // The query input and result view work as a pair. Each click looks up the typed key in
        // ConfigManager and replaces the previous result.
        queryResult = findViewById(R.id.wz4);
        final View button = findViewById(R.id.nic);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefixing with an empty string converts the returned value to text. If
                // getConfigText returns null, the view shows the text null instead of going blank.
                queryResult.setText(
                        "" + ConfigManager.getConfigText(queryInput.getText().toString()));
            }
        });

        ((TextView) findViewById(R.id.cvp))
                .setText(DeviceInfo.getDeviceInfo());
        ((TextView) findViewById(R.id.lnv))
                .setText(DeviceInfo.getDeviceName());
        ((TextView) findViewById(R.id.n4x))
                .setText(DeviceInfo.getPrimaryInfo());
        ((TextView) findViewById(R.id.qhn))
                .setText(DeviceInfo.getSecondaryInfo());
        ((TextView) findViewById(R.id.qa))
                .setText(DeviceInfo.getTertiaryInfo());
        ((TextView) findViewById(R.id.wu1))
                .setText(DeviceInfo.getExtendedInfo());
        ((TextView) findViewById(R.id.c8e))
                .setText(DeviceInfo.getBuildInfo());
        ((TextView) findViewById(R.id.ne3))
                .setText(DeviceInfo.getSystemInfo());
        ((TextView) findViewById(R.id.im3))
                .setText(DeviceInfo.getDeviceDetail()
                        + EncryptedStringDecoder.decryptBase64(new byte[]{}, 190) + DeviceInfo.getDeviceDetailExtra());
        ((TextView) findViewById(R.id.fs_))
                .setText(DeviceInfo.getProperty(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 8)));
        ((TextView) findViewById(R.id.t4o)).setText("" + SdkManager.instance().getConfig());
        ((TextView) findViewById(R.id.ry4)).setText("" + SdkManager.instance().getSecondaryConfig());
        ((TextView) findViewById(R.id.jl9))
                .setText("" + ConfigManager.getConfigText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 115)));
        ((TextView) findViewById(R.id.ib4))
                .setText(
                        "" + ConfigManager.getConfigText(StringDecoder2.decode(new byte[]{}, 96)));
        ((TextView) findViewById(R.id.kvh))
                .setText("" + ConfigManager.getConfigText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 185)));
        ((TextView) findViewById(R.id.q77))
                .setText(
                        "" + ConfigManager.getConfigText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 239)));
        ((TextView) findViewById(R.id.cg4))
                .setText("" + ConfigManager.getConfigText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 81)));
        ((TextView) findViewById(R.id.slh))
                .setText("" + ConfigManager
                        .getConfigText(StringDecoder2.decode(new byte[]{}, 202)));
        ((TextView) findViewById(R.id.u13))
                .setText(
                        "" + ConfigManager.getConfigText(StringDecoder2.decode(new byte[]{}, 90)));
        ((TextView) findViewById(R.id.ds))
                .setText("" + ConfigManager.getConfigText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 250)));
        ((TextView) findViewById(R.id.l8t))
                .setText("" + ConfigManager.getConfigText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 154)));
        ((TextView) findViewById(R.id.kq_))
                .setText(
                        "" + ConfigManager.getConfigText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15)));
        ((TextView) findViewById(R.id.h42))
                .setText("" + ConfigManager.getConfigText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 148)));
        ((TextView) findViewById(R.id.lfe))
                .setText("" + ConfigManager
                        .getConfigText(StringDecoder2.decode(new byte[]{}, 244)));
    }

}
