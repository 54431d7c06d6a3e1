/*
 * Stores each given banner's close timestamp in the row with the same id, running one UPDATE per
 * banner, and reports success or the caught error as the response.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.util.log.Log;

public class MarkBannerInvisibleCommand extends DatabaseCommandBase<AdvertisingBanner[], AdvertisingBanner, Integer> {

	private static final Log log = Log.getLog(MarkBannerInvisibleCommand.class);

	public MarkBannerInvisibleCommand(Context context, AdvertisingBanner[] params) {
		super(context, AdvertisingBanner.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<AdvertisingBanner, Integer> buildResponse(Dao<AdvertisingBanner, Integer> dao)
			throws SQLException {
		try {
			for (AdvertisingBanner banner : getParams()) {
				// A fresh UpdateBuilder per banner, so the previous banner's value and where
				// clause do not carry over.
				UpdateBuilder<AdvertisingBanner, Integer> b = dao.updateBuilder();
				b.updateColumnValue("close_timestamp", banner.getCloseTimestamp())
						.where().eq("id", banner.getId());
				b.update();
			}
			log.d("AdvertisingUrls : " + Arrays.toString(getParams()));
		} catch (SQLException | IllegalStateException e) {
			// A failure stops the loop: banners updated before it stay updated and later ones are
			// not touched.
			return new AsyncDbHandler.CommonResponse<>(e);
		}
		// A constant 1 is passed on success, independent of how many banners were given or how
		// many rows were updated.
		return new AsyncDbHandler.CommonResponse<>(1);
	}
}
