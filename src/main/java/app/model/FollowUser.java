package app.model;

import java.io.Serializable;

/** A user in a follower, following, search or trending list. */
public class FollowUser implements Serializable {
    public String id;
    public String profileKey;
    public String profileUrl;
    public String username;
    public int followers;

    public void setId(String id) { this.id = id; }
    public void setUsername(String username) { this.username = username; }
    public void setProfileUrl(String profileUrl) { this.profileUrl = profileUrl; }
    public void setProfileKey(String profileKey) { this.profileKey = profileKey; }
    public void setFollowers(int followers) { this.followers = followers; }
}
