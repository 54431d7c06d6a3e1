/*
 * Guards reads from a data manager: checkDataManagerAccess returns quietly once the manager
 * reports itself initialized, and otherwise throws an exception that carries that manager, so the
 * handler knows which manager was not ready.
 */
package ru.pelraro.logic.content;

/**
 * Checks that the data manager has finished its initialization, so its caches can be read.
 */
public class DataManagerAccess {

    private final DataManager dataManager;

    public DataManagerAccess(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void checkDataManagerAccess() throws DataManagerNotReadyException {
        if (!dataManager.isInitialized()) {
            throw new DataManagerNotReadyException(dataManager);
        }
    }

    public static class DataManagerNotReadyException extends AccessibilityException {

        private static final long serialVersionUID = 3361797315602215347L;
        /**
         * Transient, so the manager is left out when the exception is serialized; after
         * deserialization getDataManager returns null.
         */
        private final transient DataManager dataManager;

        public DataManagerNotReadyException(DataManager dataManager) {
            super("data manager is not initialized yet");
            this.dataManager = dataManager;
        }

        public DataManager getDataManager() {
            return dataManager;
        }
    }
}
