/*
 * Builds and fills the three-parameter insert for one InputPacketCache row. A packet's uuid,
 * studyId and jsonData are bound to the id, studyID and jData columns in that order, and each null
 * field becomes SQL NULL.
 */
package app.inputcache;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertionAdapter extends EntityInsertionAdapter {
   public InsertionAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      // OR ABORT makes a constraint conflict throw and undo this statement instead of replacing
      // the existing row.
      return "INSERT OR ABORT INTO `InputPacketCache` (`id`,`studyID`,`jData`) VALUES (?,?,?)";
   }

   public final void bind(SupportSQLiteStatement statement, Object entity) {
      InputPacket packet = (InputPacket) entity;
      String uuid = packet.uuid;
      if (uuid == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, uuid);
      }

      String value = packet.studyId;
      if (value == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, value);
      }

      value = packet.jsonData;
      if (value == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, value);
      }

   }
}
