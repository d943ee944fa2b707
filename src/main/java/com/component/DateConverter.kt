/*
 * Room type converters that store a Date as its epoch milliseconds Long and convert back. Null
 * passes through unchanged in both directions.
 */
package com.component

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    /**
     * 将时间戳转为日期对象
     */
    @TypeConverter
    fun longToDate(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    /**
     * 将日期转为时间戳
     */
    @TypeConverter
    fun dateToLong(date: Date?): Long? {
        return date?.time
    }
}
