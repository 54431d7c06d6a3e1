/*
 * A locator lazy initializer that builds a grant repository from the held Room database whenever
 * the locator calls initialize.
 */
package ru.pelraro.setup;

import ru.pelraro.room.RoomDB;
import ru.pelraro.utils.Locator;

public final class RoomDbInitializer implements Locator.LazyInitialisable {
    public final RoomDB roomDb;

    public RoomDbInitializer(RoomDB roomDB) {
        this.roomDb = roomDB;
    }

    @Override // ru.pelraro.utils.Locator.LazyInitialisable
    public final Object initialize() {
        return SetUpRoom.buildGrantRepository(roomDb);
    }
}
