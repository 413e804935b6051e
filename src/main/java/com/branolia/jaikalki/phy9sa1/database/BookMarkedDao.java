/*
 * Room access to bookmark rows; lookups match both page number and chapter, and deletion matches
 * by primary key, so an entity passed for deletion must carry its stored id.
 */
package com.branolia.jaikalki.phy9sa1.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface BookMarkedDao {

    @Query("SELECT * FROM BookMarked WHERE pageNumber = :pageNumber AND chapter = :chapter LIMIT 1")
    BookMarked getSingleBookMarked(int pageNumber, String chapter);

    @Insert
    void insertBookMark(BookMarked bookMarked);

    @Delete
    void deleteBookMark(BookMarked bookMarked);
}
