// Stands in for LitePal (org.litepal): the base class of every entity, one table row per object.
package org.litepal.crud;

public class LitePalSupport {

    /** Primary key of the row this object was saved to or loaded from; 0 while unsaved. */
    long id;

    /** Inserts the object, or updates its row once it has one. False when the database refuses it. */
    public boolean save() {
        return Store.save(this);
    }

    /**
     * Updates the rows matching the conditions (a where clause, then its ? values) with this
     * object's values, or inserts it when none match.
     */
    public boolean saveOrUpdate(String... conditions) {
        return Store.saveOrUpdate(this, conditions);
    }
}
