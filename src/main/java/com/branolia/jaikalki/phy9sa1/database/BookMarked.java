/*
 * Room row for one bookmarked page; its type, chapter and title strings tie the page to the
 * document it belongs to.
 */
package com.branolia.jaikalki.phy9sa1.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BookMarked {

    /**
     * The default id of 0 tells Room to generate a fresh id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    String type;
    String chapter;
    String title;
    // 1-based
    int pageNumber;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
