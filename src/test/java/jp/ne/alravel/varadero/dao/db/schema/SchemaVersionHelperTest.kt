package jp.ne.alravel.varadero.dao.db.schema

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchemaVersionHelperTest {

    @Test
    fun newDatabaseStartsAtSchemaVersionZero() {
        val helper = SchemaVersionHelper(RuntimeEnvironment.getApplication(), "schema-test.sqlite")
        helper.readableDatabase.rawQuery("SELECT version FROM SchemaVersion", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
        helper.close()
    }
}
