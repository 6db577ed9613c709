package com.zalvilin.beans;

/**
 * One chat message of a live session. The chat store reads and writes it as a map whose keys are
 * the getter names with the first letter lower-cased, so every key has a public getter and setter.
 */
public class Message {

    /**
     * Each map key comes from its getter: getChat_message_type gives "chat_message_type" and
     * getFontType gives "fontType". Keys mix snake and camel case, so renaming a getter changes
     * the stored key. Entries saved under the old key then no longer fill the property.
     */
    private String chat_message_type;
    private String message;
    private String chat_type;
    private String status;
    private String content_type;
    private String file;
    private String fontType;
    /**
     * Kept as text. Nothing here parses it.
     */
    private String timestamp;
    private String from_id;
    private String to_id;
    private String profilePicUrl;
    private String user_name;
    private String messageId;
    private String repliedOn;
    /**
     * Defaults to an empty string, so a message that is not a reply carries "" here rather than
     * null, unless a setter stores null.
     */
    private String repliedOnMessageId = "";
    private String repliedOnUsmName;
    private String fileExtension;

    public String getChat_message_type() {
        return chat_message_type;
    }

    public void setChat_message_type(String chat_message_type) {
        this.chat_message_type = chat_message_type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChat_type() {
        return chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getRepliedOn() {
        return repliedOn;
    }

    public void setRepliedOn(String repliedOn) {
        this.repliedOn = repliedOn;
    }

    public String getRepliedOnMessageId() {
        return repliedOnMessageId;
    }

    public void setRepliedOnMessageId(String repliedOnMessageId) {
        this.repliedOnMessageId = repliedOnMessageId;
    }

    public String getRepliedOnUsmName() {
        return repliedOnUsmName;
    }

    public void setRepliedOnUsmName(String repliedOnUsmName) {
        this.repliedOnUsmName = repliedOnUsmName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
