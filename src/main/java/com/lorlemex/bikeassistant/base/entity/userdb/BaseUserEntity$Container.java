/*
 * Performs the same table mapping as the model adapter, but for a ModelContainer, which holds
 * column values looked up by column-name string rather than in entity fields. Each bind method
 * pulls a value by name, casts it to String or Integer and binds it, or binds NULL when the lookup
 * gives null. loadFromCursor fills the container under the same names with String, Integer and
 * Boolean values, which are the types those casts and the converter expect. Rows are matched and
 * cached by the UserId value, just as in the model adapter.
 */
package com.lorlemex.bikeassistant.base.entity.userdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Its only state is the column-type map, which the constructor builds once.
 */
public final class BaseUserEntity$Container extends ModelContainerAdapter<BaseUserEntity> {

  /**
   * Maps each of the 17 column names to the Java type of the matching entity field. Its keys use
   * the same spelling as the getValue and put calls below.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();

  /**
   * The entries mirror the entity's fields: text columns map to String and number columns to int,
   * while haveUnreadMsg maps to boolean even though the table stores it in an INTEGER column.
   */
  public BaseUserEntity$Container() {
    columnMap.put("UserId", String.class);
    columnMap.put("UserNumber", int.class);
    columnMap.put("PhoneNumber", String.class);
    columnMap.put("Nickname", String.class);
    columnMap.put("HeadImage", String.class);
    columnMap.put("Birthday", String.class);
    columnMap.put("Country", String.class);
    columnMap.put("Province", String.class);
    columnMap.put("City", String.class);
    columnMap.put("Area", String.class);
    columnMap.put("Sex", int.class);
    columnMap.put("IsReal", int.class);
    columnMap.put("IsPhoneNumberConfirmed", int.class);
    columnMap.put("RealName", String.class);
    columnMap.put("RealNumber", String.class);
    columnMap.put("DataStatus", int.class);
    columnMap.put("haveUnreadMsg", boolean.class);
  }

  /**
   * Names the same entity class and table as the model adapter, so both adapters read and write
   * one table.
   */
  @Override
  public Class<BaseUserEntity> getModelClass() {
    return BaseUserEntity.class;
  }

  @Override
  public String getTableName() {
    return "BaseUserEntity";
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, ModelContainer<BaseUserEntity, ?> modelContainer) {

    // The cast expects a String under this key; any other type throws ClassCastException.
    // Positions follow the table's INSERT column order, from 1 for UserId through 17 for
    // haveUnreadMsg.
    String TEMPUserId = (String) modelContainer.getValue("UserId");
    if (TEMPUserId != null) {
      sqLiteStatement.bindString(1, TEMPUserId);
    } else {
      sqLiteStatement.bindNull(1);
    }

    // Unlike in the model adapter, number values are read as boxed Integer, so a null value binds
    // SQL NULL instead of a number. A container holding 42 under UserNumber binds 42 at position
    // 2.
    Integer TEMPUserNumber = (Integer) modelContainer.getValue("UserNumber");
    if (TEMPUserNumber != null) {
      sqLiteStatement.bindLong(2, TEMPUserNumber);
    } else {
      sqLiteStatement.bindNull(2);
    }

    String TEMPPhoneNumber = (String) modelContainer.getValue("PhoneNumber");
    if (TEMPPhoneNumber != null) {
      sqLiteStatement.bindString(3, TEMPPhoneNumber);
    } else {
      sqLiteStatement.bindNull(3);
    }

    String TEMPNickname = (String) modelContainer.getValue("Nickname");
    if (TEMPNickname != null) {
      sqLiteStatement.bindString(4, TEMPNickname);
    } else {
      sqLiteStatement.bindNull(4);
    }

    String TEMPHeadImage = (String) modelContainer.getValue("HeadImage");
    if (TEMPHeadImage != null) {
      sqLiteStatement.bindString(5, TEMPHeadImage);
    } else {
      sqLiteStatement.bindNull(5);
    }

    String TEMPBirthday = (String) modelContainer.getValue("Birthday");
    if (TEMPBirthday != null) {
      sqLiteStatement.bindString(6, TEMPBirthday);
    } else {
      sqLiteStatement.bindNull(6);
    }

    String TEMPCountry = (String) modelContainer.getValue("Country");
    if (TEMPCountry != null) {
      sqLiteStatement.bindString(7, TEMPCountry);
    } else {
      sqLiteStatement.bindNull(7);
    }

    String TEMPProvince = (String) modelContainer.getValue("Province");
    if (TEMPProvince != null) {
      sqLiteStatement.bindString(8, TEMPProvince);
    } else {
      sqLiteStatement.bindNull(8);
    }

    String TEMPCity = (String) modelContainer.getValue("City");
    if (TEMPCity != null) {
      sqLiteStatement.bindString(9, TEMPCity);
    } else {
      sqLiteStatement.bindNull(9);
    }

    String TEMPArea = (String) modelContainer.getValue("Area");
    if (TEMPArea != null) {
      sqLiteStatement.bindString(10, TEMPArea);
    } else {
      sqLiteStatement.bindNull(10);
    }

    // Sex, IsReal, IsPhoneNumberConfirmed and DataStatus follow the same boxed pattern, at
    // positions 11, 12, 13 and 16.
    Integer TEMPSex = (Integer) modelContainer.getValue("Sex");
    if (TEMPSex != null) {
      sqLiteStatement.bindLong(11, TEMPSex);
    } else {
      sqLiteStatement.bindNull(11);
    }

    Integer TEMPIsReal = (Integer) modelContainer.getValue("IsReal");
    if (TEMPIsReal != null) {
      sqLiteStatement.bindLong(12, TEMPIsReal);
    } else {
      sqLiteStatement.bindNull(12);
    }

    Integer TEMPIsPhoneNumberConfirmed = (Integer) modelContainer.getValue("IsPhoneNumberConfirmed");
    if (TEMPIsPhoneNumberConfirmed != null) {
      sqLiteStatement.bindLong(13, TEMPIsPhoneNumberConfirmed);
    } else {
      sqLiteStatement.bindNull(13);
    }

    String TEMPRealName = (String) modelContainer.getValue("RealName");
    if (TEMPRealName != null) {
      sqLiteStatement.bindString(14, TEMPRealName);
    } else {
      sqLiteStatement.bindNull(14);
    }

    String TEMPRealNumber = (String) modelContainer.getValue("RealNumber");
    if (TEMPRealNumber != null) {
      sqLiteStatement.bindString(15, TEMPRealNumber);
    } else {
      sqLiteStatement.bindNull(15);
    }

    Integer TEMPDataStatus = (Integer) modelContainer.getValue("DataStatus");
    if (TEMPDataStatus != null) {
      sqLiteStatement.bindLong(16, TEMPDataStatus);
    } else {
      sqLiteStatement.bindNull(16);
    }

    // The raw Object from the container goes straight to the Boolean converter, and loadFromCursor
    // stores a Boolean under this key, which is the type the converter takes. The converted value
    // is then cast to Integer before binding.
    final Object TEMPhaveUnreadMsg = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getValue("haveUnreadMsg"));
    if (TEMPhaveUnreadMsg != null) {
      sqLiteStatement.bindLong(17, (Integer) TEMPhaveUnreadMsg);
    } else {
      sqLiteStatement.bindNull(17);
    }

  }

  @Override
  public void bindToContentValues(ContentValues contentValues, ModelContainer<BaseUserEntity, ?> modelContainer) {

    // Uses the same lookups and casts as bindToStatement, but keys the values by column name, so
    // their order in the ContentValues does not matter.
    String TEMPUserId = (String) modelContainer.getValue("UserId");
    if (TEMPUserId != null) {
      contentValues.put("UserId", TEMPUserId);
    } else {
      contentValues.putNull("UserId");
    }

    // A null Integer is written with putNull, so the column is left NULL rather than set to 0.
    Integer TEMPUserNumber = (Integer) modelContainer.getValue("UserNumber");
    if (TEMPUserNumber != null) {
      contentValues.put("UserNumber", TEMPUserNumber);
    } else {
      contentValues.putNull("UserNumber");
    }

    String TEMPPhoneNumber = (String) modelContainer.getValue("PhoneNumber");
    if (TEMPPhoneNumber != null) {
      contentValues.put("PhoneNumber", TEMPPhoneNumber);
    } else {
      contentValues.putNull("PhoneNumber");
    }

    String TEMPNickname = (String) modelContainer.getValue("Nickname");
    if (TEMPNickname != null) {
      contentValues.put("Nickname", TEMPNickname);
    } else {
      contentValues.putNull("Nickname");
    }

    String TEMPHeadImage = (String) modelContainer.getValue("HeadImage");
    if (TEMPHeadImage != null) {
      contentValues.put("HeadImage", TEMPHeadImage);
    } else {
      contentValues.putNull("HeadImage");
    }

    String TEMPBirthday = (String) modelContainer.getValue("Birthday");
    if (TEMPBirthday != null) {
      contentValues.put("Birthday", TEMPBirthday);
    } else {
      contentValues.putNull("Birthday");
    }

    String TEMPCountry = (String) modelContainer.getValue("Country");
    if (TEMPCountry != null) {
      contentValues.put("Country", TEMPCountry);
    } else {
      contentValues.putNull("Country");
    }

    String TEMPProvince = (String) modelContainer.getValue("Province");
    if (TEMPProvince != null) {
      contentValues.put("Province", TEMPProvince);
    } else {
      contentValues.putNull("Province");
    }

    String TEMPCity = (String) modelContainer.getValue("City");
    if (TEMPCity != null) {
      contentValues.put("City", TEMPCity);
    } else {
      contentValues.putNull("City");
    }

    String TEMPArea = (String) modelContainer.getValue("Area");
    if (TEMPArea != null) {
      contentValues.put("Area", TEMPArea);
    } else {
      contentValues.putNull("Area");
    }

    Integer TEMPSex = (Integer) modelContainer.getValue("Sex");
    if (TEMPSex != null) {
      contentValues.put("Sex", TEMPSex);
    } else {
      contentValues.putNull("Sex");
    }

    Integer TEMPIsReal = (Integer) modelContainer.getValue("IsReal");
    if (TEMPIsReal != null) {
      contentValues.put("IsReal", TEMPIsReal);
    } else {
      contentValues.putNull("IsReal");
    }

    Integer TEMPIsPhoneNumberConfirmed = (Integer) modelContainer.getValue("IsPhoneNumberConfirmed");
    if (TEMPIsPhoneNumberConfirmed != null) {
      contentValues.put("IsPhoneNumberConfirmed", TEMPIsPhoneNumberConfirmed);
    } else {
      contentValues.putNull("IsPhoneNumberConfirmed");
    }

    String TEMPRealName = (String) modelContainer.getValue("RealName");
    if (TEMPRealName != null) {
      contentValues.put("RealName", TEMPRealName);
    } else {
      contentValues.putNull("RealName");
    }

    String TEMPRealNumber = (String) modelContainer.getValue("RealNumber");
    if (TEMPRealNumber != null) {
      contentValues.put("RealNumber", TEMPRealNumber);
    } else {
      contentValues.putNull("RealNumber");
    }

    Integer TEMPDataStatus = (Integer) modelContainer.getValue("DataStatus");
    if (TEMPDataStatus != null) {
      contentValues.put("DataStatus", TEMPDataStatus);
    } else {
      contentValues.putNull("DataStatus");
    }

    // Uses the same converter and Integer cast as bindToStatement, so both write paths store the
    // flag in one form.
    final Object TEMPhaveUnreadMsg = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getValue("haveUnreadMsg"));
    if (TEMPhaveUnreadMsg != null) {
      contentValues.put("haveUnreadMsg", (Integer) TEMPhaveUnreadMsg);
    } else {
      contentValues.putNull("haveUnreadMsg");
    }

  }

  @Override
  public boolean exists(ModelContainer<BaseUserEntity, ?> modelContainer) {
    // Selects the rows whose UserId equals the container's UserId value and reports whether any
    // exist.
    return new Select().from(BaseUserEntity.class).where(getPrimaryModelWhere(modelContainer)).hasData();
  }

  @Override
  public ConditionQueryBuilder<BaseUserEntity> getPrimaryModelWhere(ModelContainer<BaseUserEntity, ?> modelContainer) {
    // The UserId value comes back as an untyped Object and is passed to the condition unchanged.
    return new ConditionQueryBuilder<>(BaseUserEntity.class,
        Condition.column("UserId").is(modelContainer.getValue("UserId")));
    }

  @Override
  public void loadFromCursor(Cursor cursor, ModelContainer<BaseUserEntity, ?> modelContainer) {

    int index;
    // Columns that the cursor lacks (index -1) are skipped, so any earlier values under those keys
    // stay in the container.
    index = cursor.getColumnIndex("UserId");
    if (index != -1) {
      // An SQL NULL is put as a Java null, so a later bind reads null and writes NULL again.
      if (cursor.isNull(index)) {
        modelContainer.put("UserId", null);
      } else {
        modelContainer.put("UserId", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("UserNumber");
    if (index != -1) {
      // Number columns are boxed to Integer here, which matches the Integer casts in the bind
      // methods. There is no null check, so the value put is whatever getInt returns.
      modelContainer.put("UserNumber", cursor.getInt(index));
    }

    index = cursor.getColumnIndex("PhoneNumber");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("PhoneNumber", null);
      } else {
        modelContainer.put("PhoneNumber", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("Nickname");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("Nickname", null);
      } else {
        modelContainer.put("Nickname", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("HeadImage");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("HeadImage", null);
      } else {
        modelContainer.put("HeadImage", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("Birthday");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("Birthday", null);
      } else {
        modelContainer.put("Birthday", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("Country");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("Country", null);
      } else {
        modelContainer.put("Country", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("Province");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("Province", null);
      } else {
        modelContainer.put("Province", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("City");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("City", null);
      } else {
        modelContainer.put("City", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("Area");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("Area", null);
      } else {
        modelContainer.put("Area", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("Sex");
    if (index != -1) {
      modelContainer.put("Sex", cursor.getInt(index));
    }

    index = cursor.getColumnIndex("IsReal");
    if (index != -1) {
      modelContainer.put("IsReal", cursor.getInt(index));
    }

    index = cursor.getColumnIndex("IsPhoneNumberConfirmed");
    if (index != -1) {
      modelContainer.put("IsPhoneNumberConfirmed", cursor.getInt(index));
    }

    index = cursor.getColumnIndex("RealName");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("RealName", null);
      } else {
        modelContainer.put("RealName", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("RealNumber");
    if (index != -1) {
      if (cursor.isNull(index)) {
        modelContainer.put("RealNumber", null);
      } else {
        modelContainer.put("RealNumber", cursor.getString(index));
      }
    }

    index = cursor.getColumnIndex("DataStatus");
    if (index != -1) {
      modelContainer.put("DataStatus", cursor.getInt(index));
    }

    index = cursor.getColumnIndex("haveUnreadMsg");
    if (index != -1) {
      // The stored integer goes back through the Boolean converter and is put as a Boolean, which
      // is the type bindToStatement passes to getDBValue on the next write.
      modelContainer.put("haveUnreadMsg", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index)));
    }
  }

  @Override
  public Object getCachingId(ModelContainer<BaseUserEntity, ?> modelContainer) {
    // Returns the container's UserId value, the same key the model adapter returns for a model
    // holding that UserId.
    return modelContainer.getValue("UserId");
  }
}
