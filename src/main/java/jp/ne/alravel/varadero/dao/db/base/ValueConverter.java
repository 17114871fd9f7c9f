package jp.ne.alravel.varadero.dao.db.base;

/**
 * Converts between T and the stored form. Writes always produce a String, while reads accept any
 * Object.
 */
public interface ValueConverter<T> {

    String toDatabaseValue(T value);

    T fromDatabaseValue(Object value);

    /**
     * Like fromDatabaseValue, but a value that maps to no constant throws NoSuchElementException.
     */
    default T requireFromDatabaseValue(Object value) {
        T converted = fromDatabaseValue(value);
        if (converted == null) {
            throw new java.util.NoSuchElementException("No constant for database value " + value);
        }
        return converted;
    }

}
