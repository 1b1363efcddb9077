package com.dratara.survey.cam.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.project.Project
import app.project.ProjectDao

/** The app's Room database: the projects of the project manager, in `project_table`. */
@Database(entities = [Project::class], version = 1, exportSchema = false)
abstract class ProjectDatabase : RoomDatabase() {
    abstract fun projectDao(): ProjectDao

    companion object {
        @Volatile
        private var instance: ProjectDatabase? = null

        /** One database for the process, opened on first use. */
        fun getInstance(context: Context): ProjectDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, ProjectDatabase::class.java, "project_database")
                    .build().also { instance = it }
            }
    }
}
