package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.R;

import java.util.ArrayList;

/**
 * Lists the servers the app can talk to: the entries of the server_urls array (positions 0 to 2)
 * and, last, the local server typed by the user (position 3). Picking one asks for confirmation
 * in a CommonDialog with sequence 1 and the position as its object; CommonDialog's
 * RegisterionActivity branch stores and applies the choice, and its cancel reopens this list.
 */
public class ChooseServeDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context ctx;
    /**
     * A row's position is the number stored as the choice, so the rows are the server_urls entries
     * in order, followed by the local entry.
     */
    private ArrayList<String> servers = new ArrayList<>();

    public ChooseServeDialog(Context context) {
        super(context);
        this.ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_serve);

        String[] urls = ctx.getResources().getStringArray(R.array.server_urls);
        // Row i is urls[i]; the local entry follows at urls.length, which is 3 for three URLs.
        for (int i = 0; i < urls.length; i++) {
            servers.add(urls[i]);
        }
        // The local entry shows the address typed last time, if any.
        String localUrl = Singleton.getReferenceProvider(ctx).getSharedPreferences().getString("local_server_url", "");
        if (localUrl.equalsIgnoreCase("")) {
            servers.add(ctx.getResources().getString(R.string.choose_serve_dialog_local_server));
        } else {
            servers.add(ctx.getResources().getString(R.string.choose_serve_dialog_local_server) + " (" + localUrl + ")");
        }

        ListView serverList = (ListView) findViewById(R.id.choose_serve_list);
        serverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        serverList.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_single_choice, servers));
        // Nothing stored reads as 0, the first URL. A stored position beyond the rows leaves no
        // row checked.
        int chosen = Singleton.getReferenceProvider(ctx).getSharedPreferences().getInt("choose_server", 0);
        if (chosen >= 0 && chosen < servers.size()) {
            serverList.setItemChecked(chosen, true);
        }
        serverList.setOnItemClickListener(this);

        findViewById(R.id.choose_serve_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list closes first, so it is not left under the confirmation; cancelling the
        // confirmation opens a new list.
        dismiss();
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(ctx.getResources().getString(R.string.choose_serve_dialog_title));
        // The confirmation names the row as shown, including any typed local address.
        bean.setMainText(String.format(ctx.getResources().getString(R.string.choose_serve_dialog_confirm), servers.get(position)));
        bean.setOkText(ctx.getResources().getString(R.string.widgets_ok));
        bean.setCancelText(ctx.getResources().getString(R.string.cancel));
        // Sequence 1 is the value CommonDialog branches on for a server choice.
        bean.setDialogSequence(1);
        // CommonDialog unboxes the object as the server position.
        bean.setObject(Integer.valueOf(position));
        CommonDialog dialog = new CommonDialog(ctx, bean);
        // The confirmation cannot be closed by an outside tap, so leaving it needs OK or Cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
