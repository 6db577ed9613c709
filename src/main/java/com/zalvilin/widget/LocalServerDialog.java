package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.learning.R;

/**
 * Asks for the address of a local server. "Save" stores it as the preference
 * "local_server_url" and switches the app to it with ConstantValues.changeServer(3, ...), the
 * position of the local server in ChooseServeDialog.
 */
public class LocalServerDialog extends Dialog implements View.OnClickListener {

    /**
     * A plain Context is enough, since nothing here needs an Activity.
     */
    private Context ctx;
    private EditText serverUrl;

    public LocalServerDialog(Context context) {
        super(context);
        this.ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_local_server);
        serverUrl = (EditText) findViewById(R.id.local_server_url);
        TextView save = (TextView) findViewById(R.id.local_server_save);
        TextView cancel = (TextView) findViewById(R.id.local_server_cancel);
        // Prefilled with the stored address, with the cursor at its end, so it can be edited.
        serverUrl.setText(Singleton.getReferenceProvider(ctx).getSharedPreferences().getString("local_server_url", ""));
        serverUrl.setSelection(serverUrl.getText().length());
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_server_save:
                // Trimmed, so an address of only spaces counts as empty.
                String url = serverUrl.getText().toString().trim();
                if (url.equalsIgnoreCase("")) {
                    ToastLayout.show(ctx, ctx.getResources().getString(R.string.local_server_enter_address), ToastLayout.sDuration);
                    // The dialog stays open so the address can be typed.
                    return;
                }
                // Saved with commit, which writes before returning, so the preference holds the
                // new address when changeServer runs.
                Singleton.getReferenceProvider(ctx).getSharedPreferences().edit().putString("local_server_url", url).commit();
                ConstantValues.changeServer(3, ctx);
                break;
            default:
                break;
        }
        dismiss();
    }
}
