package model;

import java.io.Serializable;

/** One sound track of the music library. */
public class AudioModel implements Serializable {
    public String audioId;
    public String audioName;
    public String audioUrl;
    public String audioImageUrl;
    public String category;
}
