package ru.pelraro.logic.content;

import java.util.Collection;

/**
 * Rule should receive an entity, calculate statistic and return result
 * depends on rule.
 *
 * @param <Result> Type of result
 * @param <Entity> Type of entity the rule works with.
 */
public interface SelectStatisticRule<Result, Entity> {

    /**
     * Method to receive calculated result from entity by rule.
     *
     * @param sentEntity entity rule should work with.
     * @return Collection of calculated data from entity.
     */
    Collection<Result> apply(Entity sentEntity);

}
