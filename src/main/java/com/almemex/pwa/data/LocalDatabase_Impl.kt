/*
 * Implements the LocalDatabase contract for Room. It creates and drops the three tables, checks on
 * open that the stored schema matches the expected one, and hands out one DAO of each kind. Room
 * calls createOpenDelegate when it opens the file. The delegate creates the tables on a fresh
 * file, or lets migrations run on an old one, and then onValidateSchema compares each table with
 * what the entities need. createInvalidationTracker lists the same three table names so that
 * writes reach observers, and clearAllTables empties them.
 */
package com.almemex.pwa.data

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.almemex.pwa.data.dao.ChronoDao
import com.almemex.pwa.data.dao.ChronoDao_Impl
import com.almemex.pwa.data.dao.EnterpriseDao
import com.almemex.pwa.data.dao.EnterpriseDao_Impl
import com.almemex.pwa.data.dao.UserDao
import com.almemex.pwa.data.dao.UserDao_Impl
import kotlin.reflect.KClass

class LocalDatabase_Impl : LocalDatabase() {
  /**
   * Each DAO is built on its first request and reused afterwards. The default lazy mode is
   * synchronized, so concurrent first calls still get one instance.
   */
  private val _enterpriseDao: Lazy<EnterpriseDao> = lazy {
    EnterpriseDao_Impl(this)
  }

  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  private val _chronoDao: Lazy<ChronoDao> = lazy {
    ChronoDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first string is the identity value that createAllTables writes into room_master_table.
    // When Room opens an existing file, it compares the stored value with the one given here.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(11, "59272ab755334df6dce34827635ddded", "732948250736c7b874f1dcc9190916c5") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Each column's name, type, NOT NULL flag and primary key must match the maps in
        // onValidateSchema, or opening a freshly created file fails validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `enterprise` (`name` TEXT NOT NULL, `title` TEXT, `locale` TEXT, `google` INTEGER NOT NULL, `microsoft` INTEGER NOT NULL, `user_password` INTEGER NOT NULL, `whistleblowing_channel` INTEGER NOT NULL, `login_logo` TEXT, PRIMARY KEY(`name`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` TEXT NOT NULL, `mail` TEXT, `token` TEXT, `company_id` TEXT, `check_in_offline` INTEGER NOT NULL, `last_name` TEXT, `first_name` TEXT, PRIMARY KEY(`user_id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chrono` (`local_id` TEXT NOT NULL, `timestamp` TEXT, `type` TEXT, `latitude` REAL, `longitude` REAL, `accuracy` REAL, `total_time` INTEGER NOT NULL, PRIMARY KEY(`local_id`))");
        // Room's bookkeeping table. A fixed row holds the identity string, so a later open can
        // tell which schema the file was built for.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59272ab755334df6dce34827635ddded')");
      }

      // Drops only the three entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `enterprise`");
        connection.execSQL("DROP TABLE IF EXISTS `user`");
        connection.execSQL("DROP TABLE IF EXISTS `chrono`");
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts change tracking on every open, so observers of the three tables hear about later
      // writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection);
      }

      // Runs before any migration step. This schema declares no FTS tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection);
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs after creation or migration. For each table it builds the expected TableInfo, reads
      // the real one from the connection, and returns a failing result with both descriptions at
      // the first mismatch. Tables are checked in the order enterprise, user, chrono.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsEnterprise: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>();
        // The arguments are name, SQL type, not-null flag and primary-key position, where 1 marks
        // the first key column and 0 means the column is not part of the key.
        _columnsEnterprise.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterprise.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterprise.put("locale", TableInfo.Column("locale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterprise.put("google", TableInfo.Column("google", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterprise.put("microsoft", TableInfo.Column("microsoft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterprise.put("user_password", TableInfo.Column("user_password", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterprise.put("whistleblowing_channel", TableInfo.Column("whistleblowing_channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterprise.put("login_logo", TableInfo.Column("login_logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty because no table here declares foreign keys or indices.
        val _foreignKeysEnterprise: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>();
        val _indicesEnterprise: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>();
        val _infoEnterprise: TableInfo = TableInfo("enterprise", _columnsEnterprise, _foreignKeysEnterprise, _indicesEnterprise);
        val _existingEnterprise: TableInfo = TableInfo.read(connection, "enterprise");
        // For example, an enterprise table without login_logo reads back with seven columns
        // against the eight listed here. Equality then fails, and the message prints Expected
        // followed by Found.
        if (!_infoEnterprise.equals(_existingEnterprise)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |enterprise(com.almemex.pwa.domain.Enterprise).
              | Expected:
              |""".trimMargin() + _infoEnterprise + """
              |
              | Found:
              |""".trimMargin() + _existingEnterprise);
        }
        val _columnsUser: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>();
        _columnsUser.put("user_id", TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mail", TableInfo.Column("mail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("token", TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("company_id", TableInfo.Column("company_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("check_in_offline", TableInfo.Column("check_in_offline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("last_name", TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("first_name", TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysUser: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>();
        val _indicesUser: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>();
        val _infoUser: TableInfo = TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        val _existingUser: TableInfo = TableInfo.read(connection, "user");
        if (!_infoUser.equals(_existingUser)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |user(com.almemex.pwa.domain.User).
              | Expected:
              |""".trimMargin() + _infoUser + """
              |
              | Found:
              |""".trimMargin() + _existingUser);
        }
        val _columnsChrono: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>();
        _columnsChrono.put("local_id", TableInfo.Column("local_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChrono.put("timestamp", TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChrono.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChrono.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChrono.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChrono.put("accuracy", TableInfo.Column("accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChrono.put("total_time", TableInfo.Column("total_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysChrono: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>();
        val _indicesChrono: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>();
        val _infoChrono: TableInfo = TableInfo("chrono", _columnsChrono, _foreignKeysChrono, _indicesChrono);
        val _existingChrono: TableInfo = TableInfo.read(connection, "chrono");
        if (!_infoChrono.equals(_existingChrono)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chrono(com.almemex.pwa.domain.Chrono).
              | Expected:
              |""".trimMargin() + _infoChrono + """
              |
              | Found:
              |""".trimMargin() + _existingChrono);
        }
        // Reached only when all three tables matched.
        return RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  /**
   * No shadow-table or view mappings exist, so each change is tracked under its plain table name.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>();
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>();
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "enterprise", "user", "chrono");
  }

  public override fun clearAllTables() {
    // Deletes the rows of all three tables instead of dropping the tables. The false argument
    // tells performClear that there are no foreign keys to handle.
    super.performClear(false, "enterprise", "user", "chrono");
  }

  /**
   * Maps each DAO interface to the converter classes its implementation asks for, so Room can
   * check them against the converters it was given.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>();
    _typeConvertersMap.put(EnterpriseDao::class, EnterpriseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChronoDao::class, ChronoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Both this set and the auto-migration list below are empty, so every upgrade comes from the
   * manual list in LocalDatabaseMigrations.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf();
    return _autoMigrations;
  }

  /**
   * Returns the lazily built DAO, so repeated calls on this database give the same object.
   */
  public override fun enterpriseDao(): EnterpriseDao = _enterpriseDao.value

  public override fun userDao(): UserDao = _userDao.value

  public override fun chronoDao(): ChronoDao = _chronoDao.value
}
