package com.dalnotia.golfshot2.aa.di;

import android.app.Application;

import androidx.room.Room;

import com.dalnotia.golfshot2.aa.db.GolfshotDatabase;
import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.db.dao.NewsDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The Room database and its DAOs. The providers' DatabaseHelper keeps its own tables in the
 * same file.
 */
@Module
public class RoomModule {
  public static final String DATABASE_NAME = "golfshot.db";

  @Singleton
  @Provides
  GolfshotDatabase providesGolfshotDatabase(Application application) {
    // The app's loaders, providers and screens query the DAOs on the main thread too.
    GolfshotDatabase golfshotDatabase = Room.databaseBuilder(application, GolfshotDatabase.class, DATABASE_NAME)
        .allowMainThreadQueries()
        .build();
    // Opened here, once, so that Room creates the file before the providers' DatabaseHelper,
    // which adds its own tables to the same file, first opens it.
    golfshotDatabase.getOpenHelper().getWritableDatabase();
    return golfshotDatabase;
  }

  @Singleton
  @Provides
  EquipmentDao providesEquipmentDao(GolfshotDatabase golfshotDatabase) {
    return golfshotDatabase.equipmentDao();
  }

  @Singleton
  @Provides
  RoundDao providesRoundDao(GolfshotDatabase golfshotDatabase) {
    return golfshotDatabase.roundDao();
  }

  @Singleton
  @Provides
  CoursesDao providesCoursesDao(GolfshotDatabase golfshotDatabase) {
    return golfshotDatabase.coursesDao();
  }

  @Singleton
  @Provides
  RoundPlayingNoteDao providesRoundPlayingNoteDao(GolfshotDatabase golfshotDatabase) {
    return golfshotDatabase.roundPlayingNoteDao();
  }

  @Singleton
  @Provides
  NewsDao providesNewsDao(GolfshotDatabase golfshotDatabase) {
    return golfshotDatabase.newsDao();
  }
}
