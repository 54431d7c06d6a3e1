/*
 * Loads the first entity matching a Where clause while coping with text columns too large to read
 * in one query. load first asks the database for the byte length of each heavy column under the
 * same WHERE. If the lengths together stay within 2,094,080 bytes, it reads the selected and heavy
 * columns in one query. Otherwise it reads only the selected columns, then pulls each heavy column
 * as substr slices, reassembles the bytes and sets the text through HeavyColumn.setToContent.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

public class HeavyDbEntityLoader<Entity, Id> {

    private final Dao<Entity, Id> dao;
    private final String tableName;
    private final List<? extends HeavyColumn<Entity>> heavyColumns;
    private final List<String> selectedColumns;
    private final Where<Entity, Id> where;
    /**
     * Byte length per heavy column name, filled by loadColumnSizes and read by totalSize and
     * readHeavyValue.
     */
    private Map<String, Integer> columnSizes = new HashMap<>();

    public HeavyDbEntityLoader(Dao<Entity, Id> dao, String tableName, List<? extends HeavyColumn<Entity>> heavyColumns, List<String> selectedColumns, Where<Entity, Id> where) {
        this.dao = dao;
        this.tableName = tableName;
        this.heavyColumns = heavyColumns;
        this.selectedColumns = selectedColumns;
        this.where = where;
    }

    private String buildFromWhereClause() throws SQLException {
        // The WHERE text comes from the same Where object, so every length, slice and row query
        // targets the same rows.
        return " FROM `" + tableName + "`" + " WHERE " + where.getStatement();
    }

    private String buildSubstringQuery(String columnName, int offset, int size) throws SQLException {
        // SQL substr on a blob counts from 1 and measures bytes, which is why readHeavyValue
        // starts its offset at 1 and works in byte positions, not characters.
        String substrQueryTemplate = "SELECT substr(cast(%s as blob), %d, %d)";
        return String.format(substrQueryTemplate + buildFromWhereClause(), columnName, offset, size);
    }

    private void loadColumnSizes(String... columnNames) throws SQLException {
        int columnsCount = columnNames.length;
        if (columnsCount > 0) {
            // All lengths come from one query, e.g. SELECT length(cast(a as blob)),length(cast(b
            // as blob)) FROM `t` WHERE ..., and only the first row is read.
            String query = "SELECT " + TextUtils.join(",", buildLengthQueries(columnNames)) + " " + buildFromWhereClause();
            String[] results = dao.queryRaw(query).getFirstResult();
            // When no row matches, results is null and no sizes are stored, so on a new loader
            // totalSize stays 0 and load takes the single-query path.
            if (results != null) {
                for (int i = 0; i < columnsCount; i++) {
                    String name = columnNames[i];
                    // results[i] lines up with columnNames[i] because the length expressions were
                    // joined in that order.
                    int length = parseSize(results[i]);
                    columnSizes.put(name, length);
                }
            }
        }
    }

    private List<String> collectColumnNames() {
        List<String> mAllColumns = new ArrayList<>();
        mAllColumns.addAll(selectedColumns);
        mAllColumns.addAll(CollectionUtils.collect(heavyColumns, new Transformer<HeavyColumn<Entity>, String>() {
            @Override
            public String transform(HeavyColumn<Entity> heavyColumn) {
                return heavyColumn.getColumnName();
            }
        }));
        return mAllColumns;
    }

    private int[] splitSizes(int size, int partsCount) {

        int[] lengths = new int[partsCount];
        for (int i = 0; i < partsCount; i++) {
            // For size 10 and 3 parts each part first gets 3, and the remainder 1 then makes it
            // 4,3,3, so the parts always sum to size.
            lengths[i] = size / partsCount;
        }
        // the remainder is spread one byte each over the first parts
        int residue = size % partsCount;
        for (int i = 0; i < residue; i++) {
            lengths[i]++;
        }
        return lengths;

    }

    private String[] getHeavyColumnNames(List<? extends HeavyColumn<Entity>> mHeavyColumns) {
        String[] columnNames = new String[mHeavyColumns.size()];
        for (int i = 0; i < mHeavyColumns.size(); i++) {
            columnNames[i] = mHeavyColumns.get(i).getColumnName();
        }
        return columnNames;
    }

    private int totalSize() {
        int total = 0;
        for (Integer value : columnSizes.values()) {
            total += value;
        }
        return total;
    }

    private String[] buildLengthQueries(String[] cs) {
        String[] lengthQueries = new String[cs.length];
        for (int i = 0; i < cs.length; i++) {
            lengthQueries[i] = String.format(Locale.ENGLISH, "length(cast(%s as blob))", cs[i]);
        }
        return lengthQueries;
    }

    private Entity loadWithHeavyContent() throws SQLException {
        Entity entity = queryFirstWithSelectedColumns();
        return fillHeavyColumns(entity);
    }

    private Entity queryFirstWithSelectedColumns() throws SQLException {
        QueryBuilder<Entity, Id> entityQueryBuilder = dao.queryBuilder().selectColumns(selectedColumns);
        entityQueryBuilder.setWhere(where);
        return entityQueryBuilder.queryForFirst();
    }

    @Nullable
    private Entity fillHeavyColumns(Entity entity) throws SQLException {
        for (HeavyColumn<Entity> heavyColumn : heavyColumns) {
            String content = readHeavyValue(heavyColumn.getColumnName());
            if (content == null) {
                // One unreadable column makes the whole result null rather than a partly filled
                // entity.
                return null;
            }
            heavyColumn.setToContent(entity, content);
        }
        return entity;
    }

    private int parseSize(String value) {
        if (value == null) {
            // length() of a NULL value is NULL, which arrives as a null string and counts as
            // empty.
            return 0;
        }
        return Integer.parseInt(value);
    }

    private byte[] queryBytesChunk(String mColumnName, int mOffset, int chunkSize) throws SQLException {
        String fragmentQuery = buildSubstringQuery(mColumnName, mOffset, chunkSize);
        return (byte[]) dao.queryRaw(fragmentQuery, new DataType[]{DataType.BYTE_ARRAY}).getFirstResult()[0];
    }

    @Nullable
    private String readHeavyValue(String mColumnName) throws SQLException {
        int offset = 1;
        int totalSize = columnSizes.get(mColumnName);
        if (totalSize == 0) {
            // An empty or NULL column needs no slice query and yields an empty string.
            return "";
        }
        int maxPacketSize = 2_097_152;
        int packetRequestMetadataSize = 3072;
        int maxPartsCount = 6;
        // the value is read in 1 to 6 chunks
        int partsCount = (int) Math.min(Math.max(Math.ceil((totalSize + packetRequestMetadataSize) / (double) maxPacketSize), 1), maxPartsCount);
        ByteBuffer buffer = ByteBuffer.allocate(totalSize);
        int[] chunkSizes = splitSizes(totalSize, partsCount);
        try {
            for (int chunkSize : chunkSizes) {
                byte[] chunk = queryBytesChunk(mColumnName, offset, chunkSize);
                // A null slice is skipped but offset still advances, so later slices keep their
                // positions.
                if (chunk != null) {
                    buffer.put(chunk);
                }
                offset += chunkSize;
            }
            // Decoding waits for the full buffer, so a multi-byte character split between two
            // slices is whole again here.
            return new String(buffer.array(), Charset.defaultCharset());
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private Entity queryFirstWithAllColumns() throws SQLException {
        QueryBuilder<Entity, Id> entityQueryBuilder = dao.queryBuilder().selectColumns(collectColumnNames());
        entityQueryBuilder.setWhere(where);
        return  entityQueryBuilder.queryForFirst();
    }

    /**
     * @return null возвращается, если при чтении большой колонки произошла ошибка
     */
    public Entity load() throws SQLException {
        String[] heavyColumnNames = getHeavyColumnNames(heavyColumns);
        loadColumnSizes(heavyColumnNames);
        // Equals 2,097,152 minus 3,072, the same packet limit and metadata allowance that
        // readHeavyValue uses for splitting.
        int maxPacketSize = 2_094_080;
        // Compares the sum over all heavy columns, so two 1,500,000-byte columns together already
        // take the sliced path.
        if (totalSize() > maxPacketSize) {
            return loadWithHeavyContent();
        }
        return queryFirstWithAllColumns();
    }

    /**
     * Pairs a column name with the setter that stores its text on an entity. setToContent is
     * called only on the sliced path, once per column.
     */
    public interface HeavyColumn<M> {
        String getColumnName();

        void setToContent(M content, String value);
    }
}
