package com.zalvilin.learning;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ai.api.AIConfiguration;
import ai.api.AIDataService;
import ai.api.model.AIRequest;
import ai.api.model.AIResponse;
import ai.api.model.GoogleAssistantResponseMessages;
import ai.api.model.ResponseMessage;

import com.google.gson.Gson;

import com.zalvilin.adapter.AIChatBotAdapter;
import com.zalvilin.beans.AIChatBotBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Chat with the app's assistant, an online conversational agent reached with the library ai.api
 * at the app's server: each message the user sends is shown, followed by the agent's answer (a
 * reply saying that the assistant is not available when the request fails). "fromWhichIntent" is a
 * first message sent on the user's behalf (for example from the trainings screen).
 *
 * The rows (AIChatBotAdapter) call back this screen for chip clicks (refreshListForButtonClicked,
 * sendQuery), links (setActivityResult) and the split panel of training cards.
 */
public class AIBotActivity extends BaseActivity {

    private ArrayList<AIChatBotBean> chatList = new ArrayList<>();
    private AIChatBotAdapter adapter;
    private ListView listView;
    private EditText message;
    private View commentLayout, splitScreen;
    private TextView splitScreenText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_bot);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.ai_bot_title), false);

        listView = (ListView) findViewById(R.id.lv_ai_bot_chat);
        message = (EditText) findViewById(R.id.et_ai_bot_message);
        commentLayout = findViewById(R.id.rl_ai_bot_comment);
        splitScreen = findViewById(R.id.ll_ai_bot_split_screen);
        splitScreenText = (TextView) findViewById(R.id.tv_ai_bot_split_screen);

        adapter = new AIChatBotAdapter(this, chatList);
        listView.setAdapter(adapter);

        findViewById(R.id.tv_ai_bot_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = message.getText().toString().trim();
                if (!query.equalsIgnoreCase("")) {
                    setTagEditText("");
                    sendQuery(query, false, -1, null, query);
                }
            }
        });
        findViewById(R.id.iv_ai_bot_split_screen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSplitScreen();
            }
        });

        String fromWhichIntent = getIntent().getStringExtra("fromWhichIntent");
        if (fromWhichIntent != null && !fromWhichIntent.trim().equalsIgnoreCase("")) {
            sendQuery(fromWhichIntent, false, -1, null, fromWhichIntent);
        }
    }

    /**
     * Sends one message to the assistant (the library's AIDataService, at the app's server). query
     * is the text meant for the assistant, displayText the text shown in the user's bubble (a
     * chip's title when the query is built from it); id (the chosen chip's id) and payload (its
     * extra values) are not sent, as the agent goes by the query's words. The answer's messages
     * become one reply row; a failed request shows that the assistant is not available.
     */
    public void sendQuery(String query, boolean fromButton, int id, JSONObject payload, String displayText) {
        AIChatBotBean request = new AIChatBotBean();
        request.setRequest(true);
        request.setDate(new Date());
        GoogleAssistantResponseMessages.ResponseBasicCard requestCard = new GoogleAssistantResponseMessages.ResponseBasicCard();
        requestCard.setFormattedText(displayText);
        request.setResponseBasicCard(requestCard);
        chatList.add(request);
        refreshAdapter();
        new QueryTask().execute(query);
    }

    private class QueryTask extends AsyncTask<String, Void, AIChatBotBean> {

        @Override
        protected AIChatBotBean doInBackground(String... query) {
            AIConfiguration configuration = new AIConfiguration(Singleton.getReferenceProvider(AIBotActivity.this)
                    .getSharedPreferences().getString("auth_token", ""), AIConfiguration.SupportedLanguages.English);
            configuration.setServiceUrl(ConstantValues.ZALVILIN_URL);
            try {
                AIResponse response = new AIDataService(configuration).request(new AIRequest(query[0]));
                AIChatBotBean reply = new AIChatBotBean();
                for (ResponseMessage message : response.getResult().getFulfillment().getMessages()) {
                    if (message instanceof ResponseMessage.ResponsePayload) {
                        // The agent's own payload: the flow (opcode), the row type and the chips.
                        reply = new Gson().fromJson(((ResponseMessage.ResponsePayload) message).getPayload(), AIChatBotBean.class);
                    }
                }
                for (ResponseMessage message : response.getResult().getFulfillment().getMessages()) {
                    if (message instanceof ResponseMessage.ResponseSpeech) {
                        reply.setResponseSpeech((ResponseMessage.ResponseSpeech) message);
                    } else if (message instanceof GoogleAssistantResponseMessages.ResponseBasicCard) {
                        reply.setResponseBasicCard((GoogleAssistantResponseMessages.ResponseBasicCard) message);
                    } else if (message instanceof GoogleAssistantResponseMessages.ResponseListCard) {
                        reply.setResponseListCard((GoogleAssistantResponseMessages.ResponseListCard) message);
                    }
                }
                return reply;
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(AIChatBotBean reply) {
            if (reply == null) {
                reply = new AIChatBotBean();
                GoogleAssistantResponseMessages.ResponseBasicCard replyCard = new GoogleAssistantResponseMessages.ResponseBasicCard();
                replyCard.setFormattedText(GetString.get(AIBotActivity.this, R.string.ai_bot_unavailable));
                reply.setResponseBasicCard(replyCard);
            }
            reply.setRequest(false);
            reply.setDate(new Date());
            chatList.add(reply);
            refreshAdapter();
        }
    }

    /** Marks the chip at index as clicked on the row at pos, so the row is drawn without chips. */
    public void refreshListForButtonClicked(int pos, int index) {
        chatList.get(pos).setButtonClicked(true);
        chatList.get(pos).setButtonClickEdIndex(index);
    }

    public void refreshAdapter() {
        adapter.update(chatList);
        listView.setSelection(chatList.size() - 1);
    }

    public void setTagEditText(String text) {
        message.setText(text);
    }

    public void showCommentLayout() {
        commentLayout.setVisibility(View.VISIBLE);
    }

    /** Shows the training cards of the row at position beside the chat. */
    public void showSplitScreen(AIChatBotBean bean, int position) {
        String text = "";
        if (bean.getResponseListCard() != null) {
            for (int i = 0; i < bean.getResponseListCard().getItems().size(); i++) {
                text += bean.getResponseListCard().getItems().get(i).getTitle() + "\n";
            }
        }
        splitScreenText.setText(text.trim());
        splitScreen.setVisibility(View.VISIBLE);
    }

    public void hideSplitScreen() {
        splitScreen.setVisibility(View.GONE);
    }

    /** A link chosen in the chat is handed back to the screen that opened the chat. */
    public void setActivityResult(String link) {
        Intent data = new Intent();
        data.putExtra("link", link);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (chatList.size() == 0) {
            backPressed();
            return;
        }
        Singleton.getReferenceProvider(this).hideKeyboard(message, this);
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        bean.setMainText(GetString.get(this, R.string.ai_bot_leave_confirm));
        bean.setOkText(GetString.get(this, R.string.ok));
        bean.setCancelText(GetString.get(this, R.string.cancel));
        bean.setDialogSequence(1);
        CommonDialog dialog = new CommonDialog(this, bean);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Leaves the chat; the conversation is not kept. */
    public void backPressed() {
        finish();
    }
}
