package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Gives thread representations their own DAO. The representation is an Identifier only through
 * raw types, so this creator is raw too.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MailThreadRepresentationDaoCreator extends BaseDaoCreator {

    public MailThreadRepresentationDaoCreator(Class<MailThreadRepresentation> clazz) {
        super(clazz);
    }

    @Override
    public UpdatableObjectsDao createDao(ConnectionSource connectionSource) throws SQLException {
        return new MailThreadRepresentationDao(connectionSource, (Class<MailThreadRepresentation>) getClazz());
    }
}
