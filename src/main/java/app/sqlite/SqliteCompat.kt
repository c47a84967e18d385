/*
 * Provides two SQLite helpers: execSql throws UnsupportedOperationException for any input, and
 * isWalEnabled returns false for any database.
 */
package app.sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteCompat {

    fun execSql(database: SupportSQLiteDatabase?, sql: String, @SuppressLint("ArrayReturn") os: Array<Any>?) {
        throw UnsupportedOperationException()
    }

    fun isWalEnabled(database: SupportSQLiteDatabase?): Boolean {
        return false
    }
}
