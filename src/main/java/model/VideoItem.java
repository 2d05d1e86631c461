/*
 * Serializable so a video can be put in an Intent extra or a Bundle; each setter assigns one field
 * unchanged.
 */
package model;

import java.io.Serializable;

/** One video of the feed, a profile grid or a sound's list. */
public class VideoItem implements Serializable {
    public String id;
    public String audioId;
    public String audioName;
    public String frdProfileUri;
    public String likes;
    /**
     * Starts as "0" and has no setter, so it keeps that value unless the field is written
     * directly.
     */
    public String liked = "0";
    public String profileKey;
    /**
     * Starts empty rather than null when no description is set.
     */
    public String description = "";
    public String videoUrl;
    public String parentVideo;

    public void setId(String id) { this.id = id; }
    public void setAudioId(String audioId) { this.audioId = audioId; }
    public void setAudioName(String audioName) { this.audioName = audioName; }
    public void setFrdProfileUri(String frdProfileUri) { this.frdProfileUri = frdProfileUri; }
    public void setLikes(String likes) { this.likes = likes; }
    public void setProfileKey(String profileKey) { this.profileKey = profileKey; }
    public void setDescription(String description) { this.description = description; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public void setParentVideo(String parentVideo) { this.parentVideo = parentVideo; }
}
