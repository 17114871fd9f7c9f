package jp.ne.alravel.varadero.dao.db.base;

/**
 * Converts between T and the stored form. Writes always produce a String, while reads accept any
 * Object.
 */
public interface ValueConverter<T> {

    String toDatabaseValue(T value);

    T fromDatabaseValue(Object value);

}
