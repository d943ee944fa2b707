/*
 * An abstract Room database class that declares no DAO accessors or other members.
 */
package com.component

import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase()
