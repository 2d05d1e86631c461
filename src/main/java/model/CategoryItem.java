package model;

import java.io.Serializable;

/** One category of the music library. */
public class CategoryItem implements Serializable {
    public String name;
    public String bannerUrl;
    public String thumbUrl;
    public boolean premium;
    public String priority;
}
