package com.zalvilin.beans;

import ai.api.model.GoogleAssistantResponseMessages;
import ai.api.model.ResponseMessage;

import java.util.Date;

/**
 * One entry of the assistant chat list: a request or a response with its optional cards, chips and
 * speech, plus the state of its buttons.
 */
public class AIChatBotBean {

    private boolean buddyLeft;
    private boolean buddyJoined;
    /**
     * Null until set.
     */
    private Date date;
    /**
     * True for a request entry, false for a response.
     */
    private boolean request;
    /**
     * Each response part is null when the entry carries no part of that kind.
     */
    private GoogleAssistantResponseMessages.ResponseBasicCard responseBasicCard;
    private GoogleAssistantResponseMessages.ResponseChatBubble responseChatBubble;
    private ResponseMessage.ResponseSpeech responseSpeech;
    private ResponseSuggestionChipsDub responseSuggestionChips;
    /**
     * Type and opcode start as "", so their getters return an empty string rather than null when
     * unset.
     */
    private String type = "";
    /**
     * Together with buttonClickEdIndex, this holds the state of the entry's buttons. They are
     * false and 0 until set.
     */
    private boolean buttonClicked;
    private int buttonClickEdIndex;
    private String opcode = "";
    private boolean hideSplitScreen;
    private GoogleAssistantResponseMessages.ResponseListCard responseListCard;

    public boolean getBuddyLeft() {
        return buddyLeft;
    }

    public boolean getBuddyJoined() {
        return buddyJoined;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean getRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    public GoogleAssistantResponseMessages.ResponseBasicCard getResponseBasicCard() {
        return responseBasicCard;
    }

    public void setResponseBasicCard(GoogleAssistantResponseMessages.ResponseBasicCard responseBasicCard) {
        this.responseBasicCard = responseBasicCard;
    }

    public GoogleAssistantResponseMessages.ResponseChatBubble getResponseChatBubble() {
        return responseChatBubble;
    }

    public ResponseMessage.ResponseSpeech getResponseSpeech() {
        return responseSpeech;
    }

    public void setResponseSpeech(ResponseMessage.ResponseSpeech responseSpeech) {
        this.responseSpeech = responseSpeech;
    }

    public ResponseSuggestionChipsDub getResponseSuggestionChips() {
        return responseSuggestionChips;
    }

    public String getType() {
        return type;
    }

    public boolean getButtonClicked() {
        return buttonClicked;
    }

    public void setButtonClicked(boolean buttonClicked) {
        this.buttonClicked = buttonClicked;
    }

    public int getButtonClickEdIndex() {
        return buttonClickEdIndex;
    }

    public void setButtonClickEdIndex(int buttonClickEdIndex) {
        this.buttonClickEdIndex = buttonClickEdIndex;
    }

    public String getOpcode() {
        return opcode;
    }

    public boolean isHideSplitScreen() {
        return hideSplitScreen;
    }

    public GoogleAssistantResponseMessages.ResponseListCard getResponseListCard() {
        return responseListCard;
    }

    public void setResponseListCard(GoogleAssistantResponseMessages.ResponseListCard responseListCard) {
        this.responseListCard = responseListCard;
    }
}
