package com.zalvilin.adapter;

import ai.api.model.GoogleAssistantResponseMessages;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilin.beans.AIChatBotBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ResponseSuggestionChipsDub;
import com.zalvilin.classes.HelveticaLightTextView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.AIBotActivity;
import com.zalvilin.learning.R;
import com.zalvilin.utils.Utils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Picasso;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AIChatBotAdapter extends BaseAdapter
{

    /**
     * The holder is a shared field, so it always refers to the row most recently passed through
     * getView.
     */
    ViewHolder holder;
    ArrayList<AIChatBotBean> list;
    private Context ctx;
    private Singleton singleton;
    private int userId;
    private Picasso picasso;


    /**
     * The user id comes from shared preferences and is 0 when no value is stored.
     */
    public AIChatBotAdapter(Context activity, ArrayList<AIChatBotBean> results)
    {
        this.list = results;
        this.ctx = activity;
        singleton = Singleton.getReferenceProvider(ctx);
        userId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        picasso = singleton.getPicasso(ctx);

    }


    public int getCount()
    {

        return list.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public AIChatBotBean getItem(int position)
    {
        return list.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters of the row file are not
            // applied.
            vi = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_single_item, null);

            holder.buddyJoined = (TextView) vi.findViewById(R.id.tv_buddy_joined);
            holder.requestMes = (TextView) vi.findViewById(R.id.tv_request_message);
            holder.responseMes = (TextView) vi.findViewById(R.id.tv_response_message);
            holder.agentName = (TextView) vi.findViewById(R.id.tv_agent_name);
            holder.resTime = (TextView) vi.findViewById(R.id.tv_responstime);
            holder.reqTime = (TextView) vi.findViewById(R.id.tv_requesttime);
            holder.requestLayout = (RelativeLayout) vi.findViewById(R.id.rl_request_item);
            holder.responseLayout = (RelativeLayout) vi.findViewById(R.id.rl_response_item);
            holder.flowLayout = (FlowLayout) vi.findViewById(R.id.flow_layout);
            holder.loader = (SpinKitView) vi.findViewById(R.id.spin_kit);

            // The holder is stored on the view so a recycled row can skip the findViewById
            // lookups.
            vi.setTag(holder);

        } else
        {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
        }

        // Rows are recycled, so chips added for an earlier message must be cleared before this
        // message adds its own.
        holder.flowLayout.removeAllViews();
        AIChatBotBean chatBotBean = list.get(position);

        if (chatBotBean.getBuddyLeft() || chatBotBean.getBuddyJoined())
        {
            holder.buddyJoined.setVisibility(View.VISIBLE);
            if (chatBotBean.getBuddyLeft())
            {
                holder.buddyJoined.setText(Utils.getStringFromId(ctx, R.string.zalvilin_buddy_left));
                holder.loader.setVisibility(View.GONE);
            } else
            {
                holder.buddyJoined.setText(Utils.getStringFromId(ctx, R.string.zalvilin_buddy_joined));
            }
        } else
        {
            holder.buddyJoined.setVisibility(View.GONE);
        }
        // Both time labels get the same text. The request/response branch below decides which one
        // is visible.
        String timeDifference = com.lantemex.util.Utils.timeDifference(chatBotBean.getDate());
        holder.reqTime.setText(timeDifference);
        holder.resTime.setText(timeDifference);

        if (chatBotBean.getRequest())
        {
            holder.reqTime.setVisibility(View.VISIBLE);
            // The spinner shows only on a request that is the last row, meaning it is still
            // waiting for a reply. Any earlier request row hides it.
            if (list.size() - 1 == position)
            {
                holder.loader.setVisibility(View.VISIBLE);
            } else
            {
                holder.loader.setVisibility(View.GONE);
            }
            holder.resTime.setVisibility(View.GONE);
            holder.responseLayout.setVisibility(View.GONE);
            holder.agentName.setVisibility(View.GONE);
            holder.requestLayout.setVisibility(View.VISIBLE);
            // Request text is read from the basic card without a null check, so every request bean
            // must carry one. Concatenating with "" turns a null formatted text into the string
            // "null".
            holder.requestMes.setText(Html.fromHtml("" + chatBotBean.getResponseBasicCard().getFormattedText()));
        } else
        {

            holder.loader.setVisibility(View.GONE);
            holder.reqTime.setVisibility(View.GONE);
            holder.resTime.setVisibility(View.VISIBLE);
            holder.requestLayout.setVisibility(View.GONE);
            holder.agentName.setVisibility(View.GONE);

            holder.responseLayout.setVisibility(View.VISIBLE);

            // The response text is chosen in priority order: the basic card's formatted text, then
            // the first chat-bubble item's text-to-speech, then the first speech entry. The first
            // one present wins.
            holder.responseMes.setText("");
            if (chatBotBean.getResponseBasicCard() != null && chatBotBean.getResponseBasicCard().getFormattedText() != null)
            {
                holder.responseMes.setText(Html.fromHtml("" + chatBotBean.getResponseBasicCard().getFormattedText()));
            } else if (chatBotBean.getResponseChatBubble() != null && chatBotBean.getResponseChatBubble().getItems().size() > 0 && chatBotBean.getResponseChatBubble().getItems().get(0).getTextToSpeech() != null)
            {

                holder.responseMes.setText(Html.fromHtml("" + chatBotBean.getResponseChatBubble().getItems().get(0).getTextToSpeech()));
            } else if (chatBotBean.getResponseSpeech() != null && chatBotBean.getResponseSpeech().getSpeech().size() > 0 && chatBotBean.getResponseSpeech().getSpeech().get(0) != null)
            {
                holder.responseMes.setText(Html.fromHtml("" + chatBotBean.getResponseSpeech().getSpeech().get(0)));
            }
        }
        if (chatBotBean.getResponseSuggestionChips() != null)
        {
            if (chatBotBean.getResponseSuggestionChips().getSuggestions().size() > 0)
            {
                // An empty type is handled the same as "CHIPS". getType() must not be null here,
                // or this line throws.
                if (chatBotBean.getType().equalsIgnoreCase("") || chatBotBean.getType().equalsIgnoreCase("CHIPS"))
                {
                    // Chips are drawn only while no button on this message has been clicked. After
                    // a click the row renders with no chips.
                    if (chatBotBean.getResponseSuggestionChips().getSuggestions().size() > 0 && !chatBotBean.getButtonClicked())
                    {
                        for (int i = 0; i < chatBotBean.getResponseSuggestionChips().getSuggestions().size(); i++)
                        {
                            ResponseSuggestionChipsDub.Suggestion suggestion = chatBotBean.getResponseSuggestionChips().getSuggestions().get(i);
                            // A suggestion with a null type counts as a chip. Suggestions of any
                            // other type are skipped and get no button.
                            if (suggestion.getType() == null || suggestion.getType().equalsIgnoreCase("CHIPS"))
                            {

                                String text = suggestion.getTitle();
                                int id = suggestion.getId();
                                // The chip is inflated against the flow layout for its layout
                                // parameters but not attached. addView below attaches it.
                                HelveticaLightTextView btn = (HelveticaLightTextView) LayoutInflater.from(holder.flowLayout.getContext()).
                                        inflate(R.layout.suggestion_chips, holder.flowLayout, false);
                                btn.setAllCaps(false);


                                // Applies the highlighted style to the clicked chip. This branch
                                // is reached only while getButtonClicked() is false, so in
                                // practice it never runs.
                                if (chatBotBean.getButtonClicked() && chatBotBean.getButtonClickEdIndex() == i)
                                {
                                    btn.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_suggestion_chips));
                                    btn.setTextColor(ctx.getResources().getColor(R.color._049FD9));

                                } else
                                {
                                    // In the "gdf-wh-tra-list" flow, id -1 marks the "Not Listed
                                    // Here" choice. It gets its own background and upper-case
                                    // text.
                                    if (chatBotBean.getOpcode().equalsIgnoreCase("gdf-wh-tra-list") && id == -1)
                                    {
                                        btn.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_suggestion_chips_not_listed_here));
                                        btn.setAllCaps(true);
                                    } else
                                    {
                                        btn.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_suggestion_chips));
                                    }
                                    btn.setTextColor(ctx.getResources().getColor(com.payumoney.core.R.color.white));
                                }

                                btn.setText("" + text);
                                // The tag carries everything the click handler needs: the chip
                                // index, the bean, the title, the id and the row position. The
                                // listener reads them back from the view instead of from loop
                                // variables.
                                JSONObject object = new JSONObject();
                                try
                                {
                                    object.put("index", i);
                                    object.put("chatbotbean", chatBotBean);
                                    object.put("text", text);
                                    object.put("id", id);
                                    object.put("pos", position);
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                                btn.setTag(object);
                                btn.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        JSONObject tag = (JSONObject) view.getTag();
                                        String query = "";

                                        AIChatBotBean chatBotBean = null;
                                        int index = 0, id = -1, pos = 0;
                                        try
                                        {
                                            index = tag.getInt("index");
                                            pos = tag.getInt("pos");
                                            id = tag.getInt("id");
                                            query = tag.getString("text");
                                            // get returns the stored bean as the same object that
                                            // was put, so the cast recovers the row's bean.
                                            chatBotBean = (AIChatBotBean) tag.get("chatbotbean");
                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        // Only the first click on a message sends anything.
                                        // refreshListForButtonClicked records the clicked chip,
                                        // and the adapter refresh then redraws the row without
                                        // chips.
                                        if (chatBotBean != null && !chatBotBean.getButtonClicked())
                                        {
                                            ((AIBotActivity) ctx).refreshListForButtonClicked(pos, index);
                                            ((AIBotActivity) ctx).refreshAdapter();
                                            ((AIBotActivity) ctx).setTagEditText("");
                                            if (chatBotBean.getOpcode().equalsIgnoreCase("gdf-wh-tra-list"))
                                            {
                                                String agencyQuery;
                                                // An id of -1 sends the literal "Not Listed Here"
                                                // instead of the chip title. Any other id sends the
                                                // title prefixed, e.g. title "North" becomes
                                                // "Agency-North". The plain title still goes as the
                                                // last argument.
                                                if (id == -1)
                                                {
                                                    agencyQuery = "Not Listed Here";
                                                } else
                                                {
                                                    agencyQuery = "Agency-" + query;
                                                }

                                                ((AIBotActivity) ctx).sendQuery(agencyQuery, true, id, null, query);
                                            } else
                                            {
                                                ((AIBotActivity) ctx).sendQuery(query, true, id, null, query);
                                            }
                                        }
                                    }
                                });
                                holder.flowLayout.addView(btn);
                            }
                        }
                    }
                } else if (chatBotBean.getType().equalsIgnoreCase("CARDS"))
                {
                    // A "CARDS" message draws no chips. For the "gdf-wh-trn-cli-list" opcode it
                    // only shows or hides the split screen, and it does this every time the row is
                    // rendered.
                    if (chatBotBean.getOpcode() != null && chatBotBean.getOpcode().equalsIgnoreCase("gdf-wh-trn-cli-list"))
                    {
                        if (chatBotBean.isHideSplitScreen())
                        {
                            ((AIBotActivity) ctx).hideSplitScreen();
                        } else
                        {
                            ((AIBotActivity) ctx).showSplitScreen(chatBotBean, position);
                        }
                    }

                } else if (chatBotBean.getType().equalsIgnoreCase("LIST-CARD"))
                {
                    // List-card chips have no per-suggestion type filter. Every suggestion becomes
                    // a button, and the suggestion itself is also stored in the tag for the click
                    // handler.
                    if (chatBotBean.getResponseSuggestionChips().getSuggestions().size() > 0 && !chatBotBean.getButtonClicked())
                    {
                        for (int i = 0; i < chatBotBean.getResponseSuggestionChips().getSuggestions().size(); i++)
                        {
                            ResponseSuggestionChipsDub.Suggestion suggestion = chatBotBean.getResponseSuggestionChips().getSuggestions().get(i);

                            String text = suggestion.getTitle();
                            int id = suggestion.getId();
                            HelveticaLightTextView btn = (HelveticaLightTextView) LayoutInflater.from(holder.flowLayout.getContext()).
                                    inflate(R.layout.suggestion_chips, holder.flowLayout, false);

                            if (chatBotBean.getButtonClicked() && chatBotBean.getButtonClickEdIndex() == i)
                            {
                                btn.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_suggestion_chips));
                                btn.setTextColor(ctx.getResources().getColor(R.color._049FD9));

                            } else
                            {
                                btn.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_suggestion_chips));
                                btn.setTextColor(ctx.getResources().getColor(com.payumoney.core.R.color.white));
                            }

                            btn.setText("" + text);
                            JSONObject object = new JSONObject();
                            try
                            {
                                object.put("index", i);
                                object.put("chatbotbean", chatBotBean);
                                object.put("text", text);
                                object.put("id", id);
                                object.put("pos", position);
                                object.put("suggestion", suggestion);
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            btn.setTag(object);
                            btn.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    JSONObject tag = (JSONObject) view.getTag();
                                    String query = "";

                                    AIChatBotBean chatBotBean = null;
                                    int index = 0, id = -1, pos = 0;
                                    ResponseSuggestionChipsDub.Suggestion suggestion = null;
                                    try
                                    {
                                        index = tag.getInt("index");
                                        pos = tag.getInt("pos");
                                        id = tag.getInt("id");
                                        query = tag.getString("text");
                                        chatBotBean = (AIChatBotBean) tag.get("chatbotbean");
                                        suggestion = (ResponseSuggestionChipsDub.Suggestion) tag.get("suggestion");
                                    } catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    // The suggestion's link decides the action. "SEND-CHIP" sends
                                    // the title, and "SEND-CHIP-WITH-HIDDEN-TEXT" sends a built
                                    // sentence. Any other non-empty value is handed to
                                    // setActivityResult. A null or empty link makes the click do
                                    // nothing.
                                    if (suggestion != null && suggestion.getLink() != null && !suggestion.getLink().equalsIgnoreCase(""))
                                    {
                                        String linkPassed = suggestion.getLink();

                                        if (linkPassed.equalsIgnoreCase("SEND-CHIP"))
                                        {


                                            // The id sent with the query comes from the basic card
                                            // title. It is parsed as a double and truncated, e.g.
                                            // "12.0" becomes 12. A title that is not numeric
                                            // throws NumberFormatException.
                                            if (chatBotBean != null && !chatBotBean.getButtonClicked())
                                            {
                                                ((AIBotActivity) ctx).refreshListForButtonClicked(pos, index);
                                                ((AIBotActivity) ctx).refreshAdapter();
                                                ((AIBotActivity) ctx).setTagEditText("");
                                                ((AIBotActivity) ctx).sendQuery(query, true, (int) Double.parseDouble(chatBotBean.getResponseBasicCard().getTitle()), null, query);
                                            }
                                        } else if (linkPassed.equalsIgnoreCase("SEND-CHIP-WITH-HIDDEN-TEXT"))
                                        {
                                            if (chatBotBean != null && !chatBotBean.getButtonClicked())
                                            {
                                                ((AIBotActivity) ctx).refreshListForButtonClicked(pos, index);
                                                ((AIBotActivity) ctx).refreshAdapter();
                                                ((AIBotActivity) ctx).setTagEditText("");
                                                // Hidden text is built only for the "gdf-wh-welcome"
                                                // opcode. For any other opcode the click marks the
                                                // button as clicked but sends no query.
                                                if (chatBotBean.getOpcode().equalsIgnoreCase("gdf-wh-welcome"))
                                                {
                                                    String buildString = "";
                                                    // For this link the suggestion id is used as the
                                                    // training reference id for the local database
                                                    // lookup.
                                                    int tarRefid = suggestion.getId();
                                                    ChapterTopicBean trainingFromTrbRefid = new AccessDatabaseTables().getSingleTrainingFromTrbRefid(ctx, tarRefid);
                                                    // The user sees the chip title (the last argument),
                                                    // while this longer sentence with chapter, progress,
                                                    // end date and trbrefid is the text actually sent.
                                                    buildString = "Resume my ongoing training " + trainingFromTrbRefid.getChapterName() + " with " + trainingFromTrbRefid.getCompletionProgress() + " " +
                                                            "ends on " + trainingFromTrbRefid.getEndDate() + " trbrefid is " + trainingFromTrbRefid.getTrbrefid();

                                                    singleton.getSharedPreferences().getString("language_selected_for_app", "en");
                                                    ((AIBotActivity) ctx).sendQuery(buildString, true, (int) Double.parseDouble(chatBotBean.getResponseBasicCard().getTitle()), null, query);
                                                }
                                            }
                                        } else
                                        {
                                            ((AIBotActivity) ctx).setActivityResult(linkPassed);
                                        }
                                    }
                                }
                            });
                            holder.flowLayout.addView(btn);
                        }
                    }
                }
            }
        } else
        {
            // Messages without suggestion chips fall back to list-card items. Each item becomes a
            // button whose click passes the item's option key to setActivityResult.
            if (chatBotBean.getResponseListCard() != null && chatBotBean.getResponseListCard().getItems().size() > 0)
            {
                // As with chips, list-card buttons are drawn only until a button on this message
                // has been clicked.
                if (chatBotBean.getResponseListCard().getItems().size() > 0 && !chatBotBean.getButtonClicked())
                {
                    for (int i = 0; i < chatBotBean.getResponseListCard().getItems().size(); i++)
                    {
                        GoogleAssistantResponseMessages.CardItem suggestion = chatBotBean.getResponseListCard().getItems().get(i);
                        String text = suggestion.getTitle();
                        HelveticaLightTextView btn = (HelveticaLightTextView) LayoutInflater.from(holder.flowLayout.getContext()).
                                inflate(R.layout.suggestion_chips, holder.flowLayout, false);
                        if (chatBotBean.getButtonClicked() && chatBotBean.getButtonClickEdIndex() == i)
                        {
                            btn.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_suggestion_chips));
                            btn.setTextColor(ctx.getResources().getColor(R.color._049FD9));

                        } else
                        {
                            btn.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_suggestion_chips));
                            btn.setTextColor(ctx.getResources().getColor(com.payumoney.core.R.color.white));
                        }

                        btn.setText("" + text);
                        btn.setTag(suggestion);
                        btn.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The tag here is the CardItem itself rather than a JSONObject,
                                // unlike the chip branches.
                                GoogleAssistantResponseMessages.CardItem cardItem = (GoogleAssistantResponseMessages.CardItem) view.getTag();
                                String key = cardItem.getOptionInfo().getKey();

                                ((AIBotActivity) ctx).setActivityResult(key);
                            }
                        });

                        holder.flowLayout.addView(btn);
                    }
                }
            }
        }


        ((AIBotActivity) ctx).showCommentLayout();

        return vi;

    }

    /**
     * Caches a row's child views. One holder is created per inflated row and reused through the
     * view tag.
     */
    private class ViewHolder
    {
        TextView buddyJoined, requestMes, responseMes, agentName, resTime, reqTime;
        RelativeLayout requestLayout, responseLayout;
        FlowLayout flowLayout;
        SpinKitView loader;
    }

    /**
     * Swaps in a new list reference rather than copying it, then redraws all rows.
     */
    public void update(ArrayList<AIChatBotBean> list)
    {
        this.list = list;
        notifyDataSetChanged();

    }
}
