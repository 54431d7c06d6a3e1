package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;

/**
 * Gives threads the DAO that links a published thread's representations and order items back to
 * it.
 */
public class MailThreadDaoCreator extends BaseDaoCreator<MailThread, String> {

    public MailThreadDaoCreator(Class<MailThread> clazz) {
        super(clazz);
    }

    @Override
    public UpdatableObjectsDao<MailThread, String> createDao(ConnectionSource connectionSource) throws SQLException {
        return new MailThreadsDao(connectionSource, getClazz());
    }
}
