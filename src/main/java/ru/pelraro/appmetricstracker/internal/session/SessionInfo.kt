package ru.pelraro.appmetricstracker.internal.session

import ru.pelraro.appmetricstracker.api.AppMetric

/**
 * Класс, хранящий информацию о метриках за сессию
 */
class SessionInfo(
    metrics: Map<Long, AppMetric> = emptyMap()
) {
    /**
     * Map of session metrics by id
     */
    private val metrics: MutableMap<Long, AppMetric> =
            metrics.toMutableMap()

    /**
     * Добавить метрику, с поддержкой синглтона
     * @param id идентификатор метрики
     * @param appMetric метрика
     * @param isSingleton если метрика единичная, то ранее созданная удалится
     */
    fun addMetric(id: Long, appMetric: AppMetric, isSingleton: Boolean) {
        // Matching is by exact class, and only the first matching entry is removed. The new metric
        // may use a different id.
        if (isSingleton) {
            metrics.entries
                    .firstOrNull { it.value::class == appMetric::class }
                    ?.let { (existingId, _) -> metrics.remove(existingId) }
        }
        metrics[id] = appMetric
    }

    /**
     * Overwrites by id with no singleton check, so metrics of the same class can coexist.
     */
    fun putMetric(id: Long, appMetric: AppMetric) {
        metrics[id] = appMetric
    }

    /**
     * Returns collected metrics list
     */
    fun getMetrics(): List<AppMetric> = metrics.values.toList()
}
