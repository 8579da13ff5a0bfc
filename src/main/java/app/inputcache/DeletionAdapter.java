/*
 * Builds and fills the one-parameter delete statement that removes an InputPacketCache row by id,
 * taking the id from a packet's uuid field.
 */
package app.inputcache;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeletionAdapter extends EntityDeletionOrUpdateAdapter {
   public DeletionAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `InputPacketCache` WHERE `id` = ?";
   }

   public final void bind(SupportSQLiteStatement statement, Object entity) {
      String uuid = ((InputPacket) entity).uuid;
      // A null uuid binds SQL NULL, and since id = NULL is never true, no row is deleted.
      if (uuid == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, uuid);
      }

   }
}
