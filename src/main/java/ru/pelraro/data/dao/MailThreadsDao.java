/*
 * Publishes MailThread updates after re-linking child objects. Each thread's representations and
 * order items are pointed back at that thread instance before the base notification runs. refresh
 * passes the requested ids through queryIgnoreCacheByIds and sends the result down the same update
 * path.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.OrderItemImpl;

public class MailThreadsDao extends UpdatableObjectsDao<MailThread, String> {

    public MailThreadsDao(ConnectionSource connectionSource, Class<MailThread> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    protected void notifyUpdated(Collection<MailThread> objects) throws SQLException {
        synchronized (this) {
            // Re-linking happens under this DAO's monitor, so two concurrent updates cannot
            // interleave their back-reference writes.
            for (MailThread mailThread : objects) {
                Collection<MailThreadRepresentation> mailThreadRepresentations = mailThread.getMailThreadRepresentations();
                for (MailThreadRepresentation mailThreadRepresentation : mailThreadRepresentations) {
                    mailThreadRepresentation.setMailThread(mailThread);
                }

                List<OrderItemImpl> orderItems = mailThread.getOrderItems();
                for (OrderItemImpl orderItem : orderItems) {
                    orderItem.setMailThread(mailThread);
                }
            }
            // The base notification is called last, so anything it triggers already sees children
            // pointing at these thread instances.
            super.notifyUpdated(objects);
        }
    }

    @Override
    public void refresh(List<String> list) throws SQLException {
        // A list of no ids yields whatever the query returns for it, and that result is still
        // passed to notifyUpdated.
        Collection<MailThread> objects = queryIgnoreCacheByIds(list);
        notifyUpdated(objects);
    }

}
