/*
 * Holds one message as plain values read back through getters. It has two constructors, one with
 * and one without organization and sender. The message text is the only field that can be changed
 * after construction.
 */
package com.quaralia.app.model;

public class MessageModel
{
    int id;
    String organizationId;
    String message;
    String messageImage;
    String messageTime;
    String sender;
    /**
     * The shorter constructor leaves organizationId and sender null, so getOrganizationId and
     * getSender return null for objects built with it.
     */
    public MessageModel(int id, String message, String messageImage, String messageTime) {
        this.id=id;
        this.message = message;
        this.messageImage = messageImage;
        this.messageTime = messageTime;
    }

    public MessageModel(int id, String organizationId, String message, String messageImage, String messageTime, String sender) {
        this.id=id;
        this.organizationId = organizationId;
        this.message = message;
        this.messageImage = messageImage;
        this.messageTime = messageTime;
        this.sender = sender;
    }

    public int getId() {
        return id;
    }

    public String getOrganizationId() {
        return organizationId;
    }
    public String getMessage() {
        return message;
    }
    /**
     * This is the only setter, so every other field keeps its constructor value.
     */
    public void setMessage(String message){
        this.message=message;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getSender() {
        return sender;
    }
}
