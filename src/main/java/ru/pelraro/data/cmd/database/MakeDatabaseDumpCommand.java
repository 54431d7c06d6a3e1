/*
 * Writes a tab-separated text dump of the advertising tables into the File given as params.
 * buildResponse hands this object to DumpWriter.writeText, which calls back write with a
 * PrintWriter. write queries each listed table in order and emits its name, a column-name row,
 * every data row and then a blank line.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import ru.pelraro.data.cmd.fs.DumpWriter;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MakeDatabaseDumpCommand", logLevel = Level.D)
public class MakeDatabaseDumpCommand extends DatabaseCommandBase<File, BannersContent, Integer> implements
		DumpWriter.WriterUser {

	private final static Log LOG =
			Log.getLog(MakeDatabaseDumpCommand.class);

	/**
	 * Tables dumped, in output order; each class needs a DatabaseTable annotation, since
	 * getAnnotation returns null without one and the tableName call in write would then throw a
	 * NullPointerException.
	 */
	private final static Class<?>[] dumpTables = new Class<?>[]{
			AdLocation.class,
			BannersContent.class,
			Interstitial.class,
			AdvertisingSettingsImpl.class,
			AdvertisingBanner.class,
			AdsProvider.class,
			AdsStatistic.class,
			AdsCard.class,
			AdsCardImage.class,
	};

	private final DumpWriter dumpWriter;
	public MakeDatabaseDumpCommand(Context context, File params) {
		super(context, BannersContent.class, params);
		dumpWriter = new DumpWriter();

	}

	/**
	 * Writes the values tab-separated on one line, tabs inside values become spaces.
	 */
	private void writeRow(PrintWriter writer, String... row) {
		for (int i = 0; i < row.length; i++) {
			// Null values print as the text null, and tabs inside values become spaces so columns
			// stay aligned, e.g. "a\tb" is written as "a b".
			writer.append(row[i] == null ? "null" : row[i].replace('\t', ' '));
			if (i < row.length - 1) {
				writer.append('\t');
			}
		}
		writer.append('\n');
	}

	@Override
	public void write(PrintWriter writer) {
		for (Class<?> clazz : dumpTables) {
			Dao<?, ?> dao = getDao(clazz);
			String tableName = clazz.getAnnotation(DatabaseTable.class).tableName();
			GenericRawResults<String[]> results;
			try {
				results = dao.queryRaw("select * from " + tableName);
			} catch (SQLException ignored) {
				// A failed table query writes a marker line without the table name and continues
				// with the next table.
				writeRow(writer, "Query failed");
				continue;
			}
			writeRow(writer, tableName);
			writeRow(writer, results.getColumnNames());
			for (String[] row : results) {
				writeRow(writer, row);
			}
			// An empty row writes only a newline, separating one table's block from the next.
			writeRow(writer);
		}
	}

	@Override
	public AsyncDbHandler.CommonResponse<BannersContent, Integer> buildResponse(Dao<BannersContent, Integer> dao) throws SQLException {
		try {
			// The response carries whatever writeText returns; an IOException becomes an error
			// response instead of propagating.
			return new AsyncDbHandler.CommonResponse<>(dumpWriter.writeText(getParams(), this));
		} catch (IOException e) {
			LOG.e("Cannot dumb database", e);
			return new AsyncDbHandler.CommonResponse<>(e);
		}
	}

}
