/*
 * Holds one channel's list entry: id, name, owning organization id, last message, date, message
 * count and image. The longer constructor adds follow state and follower count. Values are kept
 * exactly as passed, there are no setters, and counts and follow state stay strings rather than
 * numbers.
 */
package com.quaralia.app.model;

public class ChannelModel {

    int channelId;
    String channelName;
    int organizationId;
    String channelLastMessage;
    String channelDate;
    String channelMessageCount;
    String channelImage;
    /**
     * A string, not a boolean. It is null for models built by the seven-argument constructor, so
     * readers must handle null before comparing it.
     */
    String isFollow ;

    /**
     * Also null after the seven-argument constructor; as text, it must be parsed before any
     * arithmetic.
     */
    String followerCount;

    public ChannelModel(int channelId, String channelName, int organizationId, String channelLastMessage, String channelDate, String channelMessageCount, String channelImage) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.organizationId = organizationId;
        this.channelLastMessage = channelLastMessage;
        this.channelDate = channelDate;
        this.channelMessageCount = channelMessageCount;
        this.channelImage = channelImage;
    }

    public ChannelModel(int channelId, String channelName, int organizationId, String channelLastMessage, String channelDate, String channelMessageCount, String channelImage, String isFollow, String followerCount) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.organizationId = organizationId;
        this.channelLastMessage = channelLastMessage;
        this.channelDate = channelDate;
        this.channelMessageCount = channelMessageCount;
        this.channelImage = channelImage;
        this.isFollow = isFollow;
        this.followerCount = followerCount;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public String getChannelLastMessage() {
        return channelLastMessage;
    }

    public String getChannelDate() {
        return channelDate;
    }

    public String getChannelMessageCount() {
        return channelMessageCount;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getFollowerCount() {
        return followerCount;
    }
}
