/*
 * Lazily builds one shared Room database file, pdf_database, holding the BookMarked table; the
 * application context is kept, not the caller's.
 */
package com.branolia.jaikalki.phy9sa1.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Changing BookMarked's fields needs a higher version and a migration, or Room fails when it opens
 * an existing file.
 */
@Database(entities = {BookMarked.class}, version = 1, exportSchema = false)
public abstract class PdfDatabase extends RoomDatabase {

    private static PdfDatabase instance;

    public static synchronized PdfDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), PdfDatabase.class, "pdf_database").build();
        }
        return instance;
    }

    public abstract BookMarkedDao getBookMarkedDao();
}
