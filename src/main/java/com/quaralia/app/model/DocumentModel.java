/*
 * Describes one document file. Its three constructors fill different field sets beyond id, path
 * and size: a chapter id; a media name and creation time; or a local path and last access time.
 * Fields a constructor does not take stay null or 0, and only localPath and lastAccessTime can
 * change afterwards. Equality and hashing use mediaSize, id, mediaPath, mediaName and localPath.
 */
package com.quaralia.app.model;

import java.util.Objects;

public class DocumentModel {

    private String id, mediaPath, mediaName, createdAt ;

    private String chapterId, localPath;

    private long mediaSize, lastAccessTime;

    /**
     * Leaves mediaName, createdAt and localPath null and lastAccessTime 0.
     */
    public DocumentModel(String id,String chapterId,
                         String mediaPath, long mediaSize) {
        this.id = id;
        this.chapterId = chapterId;
        this.mediaPath = mediaPath;
        this.mediaSize = mediaSize;
    }

    public DocumentModel(String id , String mediaPath, long mediaSize, String mediaName, String createdAt) {
        this.id = id;
        this.mediaPath = mediaPath;
        this.mediaSize = mediaSize;
        this.mediaName = mediaName;
        this.createdAt = createdAt;
    }

    public DocumentModel(String id, String mediaPath, long mediaSize, String mediaName, String localPath, long lastAccessTime) {
        this.id = id;
        this.mediaPath = mediaPath;
        this.mediaSize = mediaSize;
        this.mediaName = mediaName;
        this.localPath = localPath;
        this.lastAccessTime = lastAccessTime;
    }


    public String getId() {
        return id;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    /**
     * localPath is part of equals and hashCode. Changing it on an instance held in a HashSet, or
     * used as a HashMap key, makes lookups miss that entry, so remove the instance first and
     * re-add it after.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * lastAccessTime is outside equals and hashCode, so updating it leaves equality and the hash
     * unchanged.
     */
    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    @Override
    public boolean equals(Object o) {
        if(this==o) return true;
        if(!(o instanceof DocumentModel)) return false;
        DocumentModel model=(DocumentModel) o;
        return mediaSize == model.mediaSize && Objects.equals(id, model.id) && Objects.equals(mediaPath, model.mediaPath) && Objects.equals(mediaName, model.mediaName) && Objects.equals(localPath, model.localPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediaSize, id, mediaPath, mediaName, localPath);
    }
}
