/*
 * A helper builds a complete bonus JSON object, with a nested promo code, partner and one shop,
 * and the test makes three variants. One is intact, one has its discount removed, and one has an
 * end date written as day.month.year instead of year-month-day. Only the intact bonus survives
 * parseArray. Its promo code, partner title and shop count show that the nested objects were read.
 */
package ru.pelraro.data.cmd.server.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.ui.bonus.model.Bonus;

/**
 * The bonus list of the server: a bonus with a missing field or a malformed date is left out,
 * the others are read whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BonusParserTest {

    /**
     * Sets every field with fixed values except the promo code and the end date, which each case
     * picks.
     */
    private static JSONObject bonus(String code, String dateTo) throws Exception {
        return new JSONObject()
                .put("short_description", "Coffee")
                .put("long_description", "Second cup free")
                .put("promo_image", "https://img.example/1.png")
                .put("promo_code", new JSONObject().put("id", 7).put("code", code).put("bar_code", "https://img.example/b.png"))
                .put("partner", new JSONObject().put("logo", "https://img.example/l.png").put("title", "Cafe")
                        .put("shops", new JSONArray().put(new JSONObject()
                                .put("short_address", "Main st 1").put("long_address", "Main st 1, City").put("hours", "9-21"))))
                .put("date_from", "2026-01-01")
                .put("date_to", dateTo)
                .put("discount", "50%");
    }

    @Test
    public void brokenBonusesAreLeftOut() throws Exception {
        JSONObject noDiscount = bonus("C2", "2026-12-31");
        // Removing only the discount isolates the missing-field case.
        noDiscount.remove("discount");
        // The order is C1, C2, C3, so the one survivor must be C1, found at index 0.
        JSONArray array = new JSONArray()
                .put(bonus("C1", "2026-12-31"))
                .put(noDiscount)
                .put(bonus("C3", "31.12.2026"));

        List<Bonus> bonuses = new BonusParser().parseArray(array);

        assertEquals(1, bonuses.size());
        assertEquals("C1", bonuses.get(0).getPromoCode().getCode());
        assertEquals("Cafe", bonuses.get(0).getPartner().getTitle());
        // One shop shows that the partner's nested shops array was read too.
        assertEquals(1, bonuses.get(0).getPartner().getShops().size());
    }
}
