/*
 * Holds one article and flattens it into a Parcel so lists of articles can travel between
 * activities. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * id first and then the six strings, or values land in the wrong fields.
 */
package com.evdalia.epl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news article. Parcelable so that lists of it can be passed in an intent; all seven fields
 * are written and read back, and any of the strings may be null.
 */
public class Articles implements Parcelable {

    private int id;
    private String author;
    private String title;
    private String content;
    private String imagelink;
    private String time;
    private String section;

    /**
     * Leaves every field except id null.
     */
    public Articles(int id) {
        this.id = id;
    }

    public Articles(int id, String author, String title, String content, String imagelink,
                    String time, String section) {
        this.id = id;
        this.author = author;
        this.title = title;
        this.content = content;
        this.imagelink = imagelink;
        this.time = time;
        this.section = section;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, author, title, content, imagelink,
     * time, section. A new field must be added at the same place in both.
     */
    protected Articles(Parcel in) {
        this.id = in.readInt();
        this.author = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.imagelink = in.readString();
        this.time = in.readString();
        this.section = in.readString();
    }

    /**
     * Android uses this static field to rebuild articles, for example from
     * getParcelableArrayListExtra.
     */
    public static final Creator<Articles> CREATOR = new Creator<Articles>() {
        @Override
        public Articles createFromParcel(Parcel in) {
            return new Articles(in);
        }

        @Override
        public Articles[] newArray(int size) {
            return new Articles[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are not used; the same seven writes happen in every case.
        dest.writeInt(id);
        dest.writeString(author);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imagelink);
        dest.writeString(time);
        dest.writeString(section);
    }

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the imagelink field, which is the URL that NewsAdapter.showImage loads.
     */
    public String getImageURL() {
        return imagelink;
    }

    public String getTime() {
        return time;
    }

    public String getSection() {
        return section;
    }
}
