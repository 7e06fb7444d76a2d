/*
 * Maps BaseUserEntity objects to and from the BaseUserEntity SQLite table for DBFlow. Writes go
 * through either bindToStatement, which fills the 17 positional parameters of the INSERT text in
 * column order, or bindToContentValues, which keys the same values by column name. Reads go
 * through loadFromCursor, which copies whatever columns a cursor holds back into a model. UserId
 * is both the table's primary key and the cache key, so exists, getPrimaryModelWhere and the
 * caching methods all match rows on it. Of the 17 fields, only haveUnreadMsg passes through a type
 * converter, in both directions.
 */
package com.lorlemex.bikeassistant.base.entity.userdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Declares no fields: every method reads only its arguments or constants, so one instance can
 * serve any number of models.
 */
public final class BaseUserEntity$Adapter extends ModelAdapter<BaseUserEntity> {
  public BaseUserEntity$Adapter() {
  }

  @Override
  public Class<BaseUserEntity> getModelClass() {
    return BaseUserEntity.class;
  }

  @Override
  public String getTableName() {
    return "BaseUserEntity";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // The column order here fixes the parameter positions that bindToStatement uses: USERID is 1
    // and HAVEUNREADMSG is 17. The names are upper-cased while the CREATE TABLE text uses mixed
    // case, but SQLite matches identifiers without regard to case, so both refer to the same
    // columns. Adding a column means adding a placeholder here, a bind call at the next position
    // and a column in the creation query.
    return "INSERT INTO `BaseUserEntity` (`USERID`, `USERNUMBER`, `PHONENUMBER`, `NICKNAME`, `HEADIMAGE`, `BIRTHDAY`, `COUNTRY`, `PROVINCE`, `CITY`, `AREA`, `SEX`, `ISREAL`, `ISPHONENUMBERCONFIRMED`, `REALNAME`, `REALNUMBER`, `DATASTATUS`, `HAVEUNREADMSG`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, BaseUserEntity model) {

    // Binding positions are 1-based and must follow the INSERT column list. A null String is bound
    // with bindNull, because Android's bindString rejects a null value.
    if (model.UserId != null) {
      sqLiteStatement.bindString(1, model.UserId);
    } else {
      sqLiteStatement.bindNull(1);
    }

    // An int field cannot be null, so it is bound directly and widened to long: a UserNumber of 5
    // is stored as INTEGER 5.
    sqLiteStatement.bindLong(2, model.UserNumber);

    if (model.PhoneNumber != null) {
      sqLiteStatement.bindString(3, model.PhoneNumber);
    } else {
      sqLiteStatement.bindNull(3);
    }

    if (model.Nickname != null) {
      sqLiteStatement.bindString(4, model.Nickname);
    } else {
      sqLiteStatement.bindNull(4);
    }

    if (model.HeadImage != null) {
      sqLiteStatement.bindString(5, model.HeadImage);
    } else {
      sqLiteStatement.bindNull(5);
    }

    if (model.Birthday != null) {
      sqLiteStatement.bindString(6, model.Birthday);
    } else {
      sqLiteStatement.bindNull(6);
    }

    if (model.Country != null) {
      sqLiteStatement.bindString(7, model.Country);
    } else {
      sqLiteStatement.bindNull(7);
    }

    if (model.Province != null) {
      sqLiteStatement.bindString(8, model.Province);
    } else {
      sqLiteStatement.bindNull(8);
    }

    if (model.City != null) {
      sqLiteStatement.bindString(9, model.City);
    } else {
      sqLiteStatement.bindNull(9);
    }

    if (model.Area != null) {
      sqLiteStatement.bindString(10, model.Area);
    } else {
      sqLiteStatement.bindNull(10);
    }

    sqLiteStatement.bindLong(11, model.Sex);

    sqLiteStatement.bindLong(12, model.IsReal);

    sqLiteStatement.bindLong(13, model.IsPhoneNumberConfirmed);

    if (model.RealName != null) {
      sqLiteStatement.bindString(14, model.RealName);
    } else {
      sqLiteStatement.bindNull(14);
    }

    if (model.RealNumber != null) {
      sqLiteStatement.bindString(15, model.RealNumber);
    } else {
      sqLiteStatement.bindNull(15);
    }

    sqLiteStatement.bindLong(16, model.DataStatus);

    // The Boolean converter registered with FlowManager turns the flag into its database form. The
    // result is cast to Integer, so that converter must return an Integer or the cast throws
    // ClassCastException.
    final Object TEMPhaveUnreadMsg = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.haveUnreadMsg);
    if (TEMPhaveUnreadMsg != null) {
      sqLiteStatement.bindLong(17, (Integer) TEMPhaveUnreadMsg);
    } else {
      sqLiteStatement.bindNull(17);
    }

  }

  @Override
  public void bindToContentValues(ContentValues contentValues, BaseUserEntity model) {

    // Holds the same values as bindToStatement, but keyed by the mixed-case column names from the
    // creation query instead of by position, so the order here does not matter.
    if (model.UserId != null) {
      contentValues.put("UserId", model.UserId);
    } else {
      contentValues.putNull("UserId");
    }

    contentValues.put("UserNumber", model.UserNumber);

    if (model.PhoneNumber != null) {
      contentValues.put("PhoneNumber", model.PhoneNumber);
    } else {
      contentValues.putNull("PhoneNumber");
    }

    if (model.Nickname != null) {
      contentValues.put("Nickname", model.Nickname);
    } else {
      contentValues.putNull("Nickname");
    }

    if (model.HeadImage != null) {
      contentValues.put("HeadImage", model.HeadImage);
    } else {
      contentValues.putNull("HeadImage");
    }

    if (model.Birthday != null) {
      contentValues.put("Birthday", model.Birthday);
    } else {
      contentValues.putNull("Birthday");
    }

    if (model.Country != null) {
      contentValues.put("Country", model.Country);
    } else {
      contentValues.putNull("Country");
    }

    if (model.Province != null) {
      contentValues.put("Province", model.Province);
    } else {
      contentValues.putNull("Province");
    }

    if (model.City != null) {
      contentValues.put("City", model.City);
    } else {
      contentValues.putNull("City");
    }

    if (model.Area != null) {
      contentValues.put("Area", model.Area);
    } else {
      contentValues.putNull("Area");
    }

    contentValues.put("Sex", model.Sex);

    contentValues.put("IsReal", model.IsReal);

    contentValues.put("IsPhoneNumberConfirmed", model.IsPhoneNumberConfirmed);

    if (model.RealName != null) {
      contentValues.put("RealName", model.RealName);
    } else {
      contentValues.putNull("RealName");
    }

    if (model.RealNumber != null) {
      contentValues.put("RealNumber", model.RealNumber);
    } else {
      contentValues.putNull("RealNumber");
    }

    contentValues.put("DataStatus", model.DataStatus);

    // Uses the same converter as bindToStatement, so both write paths store the flag in the same
    // form.
    final Object TEMPhaveUnreadMsg = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.haveUnreadMsg);
    if (TEMPhaveUnreadMsg != null) {
      contentValues.put("haveUnreadMsg", (Integer) TEMPhaveUnreadMsg);
    } else {
      contentValues.putNull("haveUnreadMsg");
    }

  }

  @Override
  public boolean exists(BaseUserEntity model) {
    // Runs a SELECT with the UserId condition from getPrimaryModelWhere and returns true as soon
    // as any row comes back.
    return new Select().from(BaseUserEntity.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public void loadFromCursor(Cursor cursor, BaseUserEntity model) {

    int index;
    // getColumnIndex returns -1 when the cursor lacks the column. A query that selects only some
    // columns therefore leaves the other fields with the values the model already had.
    index = cursor.getColumnIndex("UserId");
    if (index != -1) {
      // Text columns check isNull first, so an SQL NULL becomes a Java null.
      if (cursor.isNull(index)) {
        model.UserId = null;
      } else {
        model.UserId = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("UserNumber");
    if (index != -1) {
      // Integer columns have no null check; the field takes whatever getInt returns for the stored
      // value.
      model.UserNumber = cursor.getInt(index);
    }

    index = cursor.getColumnIndex("PhoneNumber");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.PhoneNumber = null;
      } else {
        model.PhoneNumber = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("Nickname");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.Nickname = null;
      } else {
        model.Nickname = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("HeadImage");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.HeadImage = null;
      } else {
        model.HeadImage = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("Birthday");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.Birthday = null;
      } else {
        model.Birthday = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("Country");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.Country = null;
      } else {
        model.Country = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("Province");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.Province = null;
      } else {
        model.Province = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("City");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.City = null;
      } else {
        model.City = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("Area");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.Area = null;
      } else {
        model.Area = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("Sex");
    if (index != -1) {
      model.Sex = cursor.getInt(index);
    }

    index = cursor.getColumnIndex("IsReal");
    if (index != -1) {
      model.IsReal = cursor.getInt(index);
    }

    index = cursor.getColumnIndex("IsPhoneNumberConfirmed");
    if (index != -1) {
      model.IsPhoneNumberConfirmed = cursor.getInt(index);
    }

    index = cursor.getColumnIndex("RealName");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.RealName = null;
      } else {
        model.RealName = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("RealNumber");
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.RealNumber = null;
      } else {
        model.RealNumber = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("DataStatus");
    if (index != -1) {
      model.DataStatus = cursor.getInt(index);
    }

    index = cursor.getColumnIndex("haveUnreadMsg");
    if (index != -1) {
      // Reads the stored integer and passes it back through the same Boolean converter used for
      // writing, then unboxes the result into the primitive field.
      model.haveUnreadMsg = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index));
    }
  }

  @Override
  public boolean hasCachingId() {
    // Returning true tells DBFlow that this model has a cache key; the next three methods supply
    // that key as the UserId string.
    return true;
  }

  @Override
  public Object getCachingId(BaseUserEntity model) {
    return model.UserId;
  }

  @Override
  public String getCachingColumnName() {
    return "UserId";
  }

  /**
   * Must return the same type as getCachingId, a String, so that a key read from a cursor equals
   * the key taken from a model.
   */
  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getString(index);
  }

  @Override
  public ConditionQueryBuilder<BaseUserEntity> getPrimaryModelWhere(BaseUserEntity model) {
    // Builds the single condition UserId = value that exists relies on. A model with the same
    // UserId as a stored row is treated as that row.
    return new ConditionQueryBuilder<>(BaseUserEntity.class,
        Condition.column("UserId").is(model.UserId));
  }

  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without raising an
    // error. Because UserId is the primary key, two models that share a UserId map to one row.
    return "CREATE TABLE IF NOT EXISTS `BaseUserEntity`(`UserId` TEXT, `UserNumber` INTEGER, `PhoneNumber` TEXT, `Nickname` TEXT, `HeadImage` TEXT, `Birthday` TEXT, `Country` TEXT, `Province` TEXT, `City` TEXT, `Area` TEXT, `Sex` INTEGER, `IsReal` INTEGER, `IsPhoneNumberConfirmed` INTEGER, `RealName` TEXT, `RealNumber` TEXT, `DataStatus` INTEGER, `haveUnreadMsg` INTEGER, PRIMARY KEY(`UserId`));";
  }

  @Override
  public final BaseUserEntity newInstance() {
    // Returns a model with its field defaults, DataStatus -1 and haveUnreadMsg false;
    // loadFromCursor then overwrites only the columns that the cursor has.
    return new BaseUserEntity();
  }
}
